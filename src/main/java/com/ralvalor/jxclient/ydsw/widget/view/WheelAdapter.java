package com.ralvalor.jxclient.ydsw.widget.view;

/**Adapter interface for wheel*/
public interface WheelAdapter {

	/**get the number of the items*/
	int getItemsCount();
	
	/**get the string of index item*/
	String getItem(int index);
	
	/**the maxnum length*/
	int getMaximumLength();
}
