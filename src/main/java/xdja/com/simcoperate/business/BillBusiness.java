package xdja.com.simcoperate.business;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import xdja.com.simcoperate.bean.ScrambleBillBean;
import xdja.com.simcoperate.bean.TransBillBean;

/**
 * Customer-service orders offered to me (ScrambleBillBean to grab, TransBillBean handed over) that
 * no screen has shown yet, oldest first.
 */
public class BillBusiness {

    private static final List<Object> bills = new ArrayList<Object>();

    public static synchronized void addBill(Object bill) {
        bills.add(bill);
    }

    /** The oldest waiting order, taken off the queue for the screen that shows it, or null. */
    public static synchronized Object getBill() {
        return bills.isEmpty() ? null : bills.remove(0);
    }

    /** Drops the orders of the session, once it is grabbed, closed or handled. */
    public static synchronized void removeBill(String sessionId) {
        for (Iterator<Object> it = bills.iterator(); it.hasNext();) {
            Object bill = it.next();
            String billSession = null;
            if (bill instanceof ScrambleBillBean && ((ScrambleBillBean) bill).getTalkMessageBean() != null) {
                billSession = ((ScrambleBillBean) bill).getTalkMessageBean().getCsSessionId();
            } else if (bill instanceof TransBillBean) {
                billSession = ((TransBillBean) bill).getSessionId();
            }
            if (billSession != null && billSession.equals(sessionId)) {
                it.remove();
            }
        }
    }

    public static synchronized void clearBills() {
        bills.clear();
    }
}
