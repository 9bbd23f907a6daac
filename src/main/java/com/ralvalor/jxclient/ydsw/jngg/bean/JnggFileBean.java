package com.ralvalor.jxclient.ydsw.jngg.bean;

import com.ralvalor.jxclient.ydsw.dbgw.bean.FileBean;

/**
 * An attachment of a notice: type, title, editor name and server path, as a document's.
 */
public class JnggFileBean extends FileBean {
}
