/*
 * Parses a group list response into a GroupResponseIQ. Each g element becomes a
 * GroupDetailInfo_ProviderBean filled from its attributes, and o (owner) and m (member) elements
 * become MemberDetailInfo_ProviderBean objects; reason and body text go straight to the iq. Beans
 * are created on start tags and attached on end tags: a member joins the current group when it
 * closes, and the group joins the iq when g closes. gd, mo and md carry this state across loop
 * iterations.
 */
package com.ralvalor.xmppservice.provider;

import android.text.TextUtils;

import com.ralvalor.xmppservice.bean.GroupDetailInfo_ProviderBean;
import com.ralvalor.xmppservice.bean.MemberDetailInfo_ProviderBean;
import com.ralvalor.xmppservice.iq.GroupResponseIQ;

import java.net.URLDecoder;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class GroupResponseIQ_Provider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {

		boolean done = false;
		
		GroupResponseIQ iq = new GroupResponseIQ();
		
		// These are never reset to null after use. Each is replaced at the next matching start
		// tag, so an o or m after one group has closed still attaches to that last group.
		GroupDetailInfo_ProviderBean gd = null;
		MemberDetailInfo_ProviderBean md = null;
		MemberDetailInfo_ProviderBean mo = null;
		
		// Any exception, including a bad percent escape in a group name, is printed and no iq is
		// returned, so a partly read list is never taken for the whole one. Smack then skips the
		// rest of the iq; thrown, the exception would close the connection.
		try {
			
			while (!done) {
			
				int r = parser.next();
			
				switch (r) {
				case XmlPullParser.START_TAG:
				{
					if (parser.getName().equals("g")) {
						
						gd = new GroupDetailInfo_ProviderBean();
						
						String id = parser.getAttributeValue("", "id");
						gd.setGroupId(id);
			
						
						String n = parser.getAttributeValue("", "n");
						// Empty or missing optional attributes leave the bean field at whatever
						// the bean defaults to.
						if ( !TextUtils.isEmpty(n))
						{
							
							// Group names arrive percent-encoded. For example, "a%20b" and "a+b"
							// both decode to "a b".
							gd.setName(URLDecoder.decode(n,"UTF-8"));
						}
						String num = parser.getAttributeValue("", "num");
						if ( !TextUtils.isEmpty(num))
						{
							gd.setMemberNumber(num);
						}
						
						String maxmid = parser.getAttributeValue("", "maxMID");
						if ( !TextUtils.isEmpty(maxmid))
						{
							gd.setMaxMID(maxmid);
						}
						
						// Unlike its neighbours, mmd5 is set without an emptiness check, so it may
						// be null.
						String mmd5 = parser.getAttributeValue("", "mmd5");
							gd.setMmd5(mmd5);
						
						String mut = parser.getAttributeValue("", "mut");
						if ( !TextUtils.isEmpty(mut))
						{
							gd.setMut(mut);
						}
						
						String op = parser.getAttributeValue("", "op");
						if ( !TextUtils.isEmpty(op))
						{
							gd.setOperate(op);
						}
						
						String am = parser.getAttributeValue("", "am");
						if ( !TextUtils.isEmpty(am))
						{
							gd.setAm(am);
						}
						
						String dm = parser.getAttributeValue("", "dm");
						if ( !TextUtils.isEmpty(dm))
						{
							gd.setDm(dm);
						}
						
						String qm = parser.getAttributeValue("", "qm");
						if ( !TextUtils.isEmpty(qm))
						{
							gd.setQm(qm);
						}
						
						
					}
					// owner
					else if (parser.getName().equals("o")) {
						
						// Owner attributes are stored as read, with null for any that are missing.
						mo = new MemberDetailInfo_ProviderBean();
						
						String n = parser.getAttributeValue("", "n");
						mo.setAccount(n);
						
						String nn = parser.getAttributeValue("", "nn");
						mo.setNickName(nn);
						
						String a = parser.getAttributeValue("", "a");
						mo.setHeaderPicHash(a);
						
						String op = parser.getAttributeValue("", "op");
						mo.setOperate(op);
						
						String mid = parser.getAttributeValue("", "mid");
						mo.setMid(mid);
						
					}
					else if (parser.getName().equals("m")) {
						
						md = new MemberDetailInfo_ProviderBean();
						
						String n = parser.getAttributeValue("", "n");
						md.setAccount(n);
						
						String nn = parser.getAttributeValue("", "nn");
						md.setNickName(nn);
						
						String a = parser.getAttributeValue("", "a");
						md.setHeaderPicHash(a);
						
						String op = parser.getAttributeValue("", "op");
						md.setOperate(op);
						
						String mid = parser.getAttributeValue("", "mid");
						md.setMid(mid);
					}
					else if (parser.getName().equals("reason")) {
						
						String result = parser.nextText();
						iq.setErrorReason(result);
					}
					else if (parser.getName().equals("body")) {
						
						String result = parser.nextText();
						iq.setBody(result);
						
					}
					break;
				}
				case XmlPullParser.END_TAG:
				{
					// Groups reach the iq only at their closing tag, by which time their o and m
					// children are already attached.
					if (parser.getName().equals("g")) {
						
						if (null != gd)
						{
							iq.addGroup(gd);
						}
					}
					else if (parser.getName().equals("o")) {
						// An owner is both added to the member list and recorded as the group's
						// owner account. Before any g has started, gd is null and the bean is
						// dropped.
						if (null != gd)
						{
							if (null != mo)
							{
								gd.addMember(mo);
								gd.setOwner(mo.getAccount());
							}
							
						}
						
					}
					else if (parser.getName().equals("m")) {
						
						if (null != gd)
						{
							if (null != md)
							{
								gd.addMember(md);
							}
							
						}
						
					}
					else if (parser.getName().equals("query")) {
			
						done = true;
					}
					break;
				}
				// Text and other events are ignored.
				default: break;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return iq;
	}
}
