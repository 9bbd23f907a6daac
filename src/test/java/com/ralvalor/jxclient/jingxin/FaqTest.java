package com.ralvalor.jxclient.jingxin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.ProblemActivity;
import com.ralvalor.jxclient.jingxin.activity.SubProblemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The FAQ: the topics, then a topic's questions with their answers. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    @Test
    public void topicShowsItsQuestionsAndAnswers() {
        ProblemActivity topics = Robolectric.buildActivity(ProblemActivity.class).setup().get();
        ListView list = (ListView) topics.findViewById(R.id.lv_content);
        assertEquals(6, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        Intent chat = shadowOf(topics).getNextStartedActivity();
        assertEquals(topics.getString(R.string.chat_problem), chat.getStringExtra("SUB_PROBLEM"));

        SubProblemActivity questions = Robolectric.buildActivity(SubProblemActivity.class, chat).setup().get();
        ExpandableListView qa = (ExpandableListView) questions.findViewById(R.id.lv_content);
        String[] asked = topics.getResources().getStringArray(R.array.chat_problem);
        assertEquals(asked.length, qa.getExpandableListAdapter().getGroupCount());
        View question = qa.getExpandableListAdapter().getGroupView(1, false, null, qa);
        assertEquals(asked[1], ((TextView) question.findViewById(R.id.tv_subject)).getText().toString());
        View answer = qa.getExpandableListAdapter().getChildView(1, 0, true, null, qa);
        assertEquals(topics.getResources().getStringArray(R.array.chat_problem_answer)[1],
                ((TextView) answer.findViewById(R.id.tv_answer)).getText().toString());
    }
}
