/*
 * Runs one of two customer-service list lookups, chosen by the request tag, and replies with the
 * list under the same tag so the caller can tell the two replies apart.
 */
package com.ralvalor.jxclient.jingxin.command;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.business.CustomerServiceBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.CustomerServiceBusinessImpl;

import java.util.List;

public class CustomerServiceCommand extends TACommand {
	@Override
    protected void executeCommand() {
		TARequest request=this.getRequest();
		CustomerServiceBusiness customerServiceBusiness= new CustomerServiceBusinessImpl(JXClientApplication.getJXApplication());
		// Tag 56 expects an Integer in the request data and tag 63 a String; any other tag sends
		// no reply.
		if(56==(Integer)request.getTag()){
			List customerServiceList=null;
			try {
				customerServiceList=customerServiceBusiness.getCustomerServiceList((Integer)request.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
	        // A lookup that throws is only printed, so the caller still gets a success reply,
	        // carrying null.
	        this.sendSuccessMessage(customerServiceList,56);
		}else if(63==(Integer)request.getTag()){
			List customerServices = null;
	        try {
	        	customerServices = customerServiceBusiness
	                    .getCustomerServiceListByName((String) request.getData());
	        } catch (Exception e) {
	                e.printStackTrace();
	        }
	        this.sendSuccessMessage(customerServices, 63);
		}
	}
}
