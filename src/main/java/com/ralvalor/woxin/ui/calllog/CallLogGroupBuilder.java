package com.ralvalor.woxin.ui.calllog;

import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.telephony.PhoneNumberUtils;

public class CallLogGroupBuilder {
    public interface GroupCreator {
        void addGroup(int cursorPosition, int size, boolean expanded);
    }

    private final GroupCreator mGroupCreator;

    public CallLogGroupBuilder(GroupCreator groupCreator) {
        mGroupCreator = groupCreator;
    }

    /**
     * Finds all groups of adjacent entries in the call log which share the same
     * number and a compatible call type.
     * <p>
     * The {@link GroupCreator} set on this instance is notified for each group
     * found.
     *
     * @param cursor The call log cursor to search.
     */
    public void addGroups(Cursor cursor) {
        final int count = cursor.getCount();
        // An empty cursor yields no groups and keeps moveToFirst from reading a row that isn't
        // there.
        if (count == 0) {
            return;
        }

        int numberColumnIndex = cursor.getColumnIndex(Calls.NUMBER);
        int callTypeColumnIndex = cursor.getColumnIndex(Calls.TYPE);

        cursor.moveToFirst();
        String firstNumber = cursor.getString(numberColumnIndex);
        int firstCallType = cursor.getInt(callTypeColumnIndex);
        int groupLength = 1;
        while (cursor.moveToNext()) {
            String number = cursor.getString(numberColumnIndex);
            int callType = cursor.getInt(callTypeColumnIndex);

            // Group adjacent calls with the same number. A group started by a
            // missed call only takes further missed calls; any other group
            // takes incoming and outgoing calls.
            boolean sameNumber = equalNumbers(firstNumber, number);
            boolean shouldGroup;
            if (!sameNumber) {
                shouldGroup = false;
            } else if (firstCallType == Calls.MISSED_TYPE) {
                shouldGroup = callType == Calls.MISSED_TYPE;
            } else {
                shouldGroup = callType == Calls.INCOMING_TYPE
                        || callType == Calls.OUTGOING_TYPE;
            }

            if (shouldGroup) {
                groupLength += 1;
            } else {
                // A single entry is never reported as a group, so only runs of two or more reach
                // the creator.
                if (groupLength > 1) {
                    // The cursor already sits on the first row after the run, so subtracting the
                    // length gives its start. For example, rows 0–2 grouped with the cursor at 3
                    // gives start 0.
                    addGroup(cursor.getPosition() - groupLength, groupLength);
                }
                // The row that broke the run becomes the head of the next candidate group.
                firstNumber = number;
                firstCallType = callType;
                groupLength = 1;
            }
        }

        if (groupLength > 1) {
            // After the loop the cursor is past the last row, so the start comes from count. For
            // example, count 5 and length 2 gives start 3.
            addGroup(count - groupLength, groupLength);
        }
    }

    /**
     * Creates a call group for the specified cursor position and group size.
     *
     * @param cursorPosition The starting position of the group.
     * @param size           The size of the group.
     */
    private void addGroup(int cursorPosition, int size) {
        // Groups are always created collapsed.
        mGroupCreator.addGroup(cursorPosition, size, false);
    }

    /**
     * Compares the given numbers, first by exact string equality and then by
     * phone-number comparison.
     *
     * @param number1 The first number.
     * @param number2 The second number.
     * @return {@code true} if the numbers are equal.
     */
    private boolean equalNumbers(String number1, String number2) {
        // Identical strings match without parsing; otherwise PhoneNumberUtils.compare decides,
        // which lets differently formatted numbers still match.
        if (number1 != null && number2 != null && number1.equals(number2)) {
            return true;
        }

        return PhoneNumberUtils.compare(number1, number2);
    }
}
