/*
 * Holds a response whose one data object carries host and port strings for many back-end services,
 * one ip and port pair per service, and turns some of those pairs into HTTP URLs. AddressResponse
 * only wraps the nested AddressBean with a getter and setter. Callers read the bean, then either
 * take a raw ip or port or call one of the path builders. Every value is kept as an unchecked
 * String, so ports are never parsed as numbers. The builders read the fields at call time, so they
 * reflect whatever was set last.
 */
package com.ralvalor.commonutils;

/**
 * Description: 地址响应实体
 */
public class AddressResponse {

    /**
     * Stays null until setData is called or the field is written directly, and getData hands that
     * null back, so callers must check it before reading any address.
     */
    AddressBean data;

    /**
     * Returns the held bean itself, not a copy, so changes made through its setters are seen by
     * everyone holding this response.
     */
    public AddressBean getData() {
        return data;
    }

    /**
     * Replaces the whole bean at once; passing null drops every address together.
     */
    public void setData(AddressBean data) {
        this.data = data;
    }

    /**
     * Gson fills these from JSON by field name, so renaming a field stops it from being parsed.
     */
    public static class AddressBean {
        /**
         * Each service is described by an _ip and _port pair, and both are needed to form an
         * address; nothing here checks that the two are set together or are non-empty.
         */
        private String update_ip; // 自动更新ip
        private String update_port; // 自动更新端口
        private String pn_ip;
        private String pn_port;
        private String simp_ip;
        private String simp_port;
        private String fileAgent_ip; // 文件代理用ip
        private String fileAgent_port; // 文件代理用端口
        private String pams_ip;
        private String pams_port;
        private String oneKeySearch_ip; // 一键搜ip
        private String oneKeySearch_port; // 一键搜端口
        private String jxms_ip;
        private String jxms_port;
        /**
         * These two have getters only, so they are set only through Gson parsing.
         */
        private String digitalAdapter_ip;
        private String digitalAdapter_port;
        /**
         * Its port partner is void_port, not voip_port, so code that joins the two must call
         * getVoid_port.
         */
        private String voip_ip; // VoIP用ip
        /**
         * Paired with voip_ip. The JSON key must be void_port for Gson to fill it.
         */
        private String void_port; // VoIP用端口
        private String attendance_ip; // 考勤用ip
        private String attendance_port; // 考勤用端口
        private String proxy_ip; // 代理服务器IP
        private String proxy_port; // 代理服务器端口
        /**
         * Where the invoice-picture service (its API and file store) and the video-conference
         * portal are; when absent the tax modules use the addresses they name themselves.
         */
        private String invoice_ip;
        private String invoice_port;
        /**
         * Like the invoice pair, the video-portal pair has getters and no setters, so no method
         * here can assign these fields.
         */
        private String videoPortal_ip;
        private String videoPortal_port;

        public String getInvoice_ip() {
            return invoice_ip;
        }

        public String getInvoice_port() {
            return invoice_port;
        }

        public String getVideoPortal_ip() {
            return videoPortal_ip;
        }

        public String getVideoPortal_port() {
            return videoPortal_port;
        }

        public String getUpdate_ip() {
            return update_ip;
        }

        public void setUpdate_ip(String update_ip) {
            this.update_ip = update_ip;
        }

        public String getUpdate_port() {
            return update_port;
        }

        public void setUpdate_port(String update_port) {
            this.update_port = update_port;
        }

        public String getPn_ip() {
            return pn_ip;
        }

        public void setPn_ip(String pn_ip) {
            this.pn_ip = pn_ip;
        }

        public String getPn_port() {
            return pn_port;
        }

        public void setPn_port(String pn_port) {
            this.pn_port = pn_port;
        }

        public String getSimp_ip() {
            return simp_ip;
        }

        public void setSimp_ip(String simp_ip) {
            this.simp_ip = simp_ip;
        }

        public String getSimp_port() {
            return simp_port;
        }

        public void setSimp_port(String simp_port) {
            this.simp_port = simp_port;
        }

        public String getFileAgent_ip() {
            return fileAgent_ip;
        }

        public void setFileAgent_ip(String fileagent_ip) {
            this.fileAgent_ip = fileagent_ip;
        }

        public String getFileAgent_port() {
            return fileAgent_port;
        }

        public void setFileAgent_port(String fileagent_port) {
            this.fileAgent_port = fileagent_port;
        }

        public String getPams_ip() {
            return pams_ip;
        }

        public void setPams_ip(String pams_ip) {
            this.pams_ip = pams_ip;
        }

        public String getPams_port() {
            return pams_port;
        }

        public void setPams_port(String pams_port) {
            this.pams_port = pams_port;
        }

        public String getOneKeySearch_ip() {
            return oneKeySearch_ip;
        }

        public void setOneKeySearch_ip(String onekeysearch_ip) {
            this.oneKeySearch_ip = onekeysearch_ip;
        }

        public String getOneKeySearch_port() {
            return oneKeySearch_port;
        }

        public void setOneKeySearch_port(String onekeysearch_port) {
            this.oneKeySearch_port = onekeysearch_port;
        }

        public String getJxms_ip() {
            return jxms_ip;
        }

        public void setJxms_ip(String jxms_ip) {
            this.jxms_ip = jxms_ip;
        }

        public String getJxms_port() {
            return jxms_port;
        }

        public void setJxms_port(String jxms_port) {
            this.jxms_port = jxms_port;
        }

        public String getDigitalAdapter_ip() {
            return digitalAdapter_ip;
        }

        public String getDigitalAdapter_port() {
            return digitalAdapter_port;
        }

        public String getVoip_ip() {
            return voip_ip;
        }

        public void setVoip_ip(String voip_ip) {
            this.voip_ip = voip_ip;
        }

        public String getVoid_port() {
            return void_port;
        }

        public void setVoid_port(String void_port) {
            this.void_port = void_port;
        }

        public String getAttendance_ip() {
            return attendance_ip;
        }

        public void setAttendance_ip(String attendance_ip) {
            this.attendance_ip = attendance_ip;
        }

        public String getAttendance_port() {
            return attendance_port;
        }

        public void setAttendance_port(String attendance_port) {
            this.attendance_port = attendance_port;
        }

        public String getProxy_ip() {
            return proxy_ip;
        }

        public void setProxy_ip(String proxy_ip) {
            this.proxy_ip = proxy_ip;
        }

        public String getProxy_port() {
            return proxy_port;
        }

        public void setProxy_port(String proxy_port) {
            this.proxy_port = proxy_port;
        }

        public String getFileAgent_Path() {
            return "http://"
                    + fileAgent_ip
                    + ":"
                    + fileAgent_port
                    + "/fileAgent-web/JxFileBreakDownload?fileId=";
        }

        /**
         * pams下载地址
         *
         * @return
         */
        public String getYdsw_download_url() {
            // The result ends with a slash so a path can be appended. Reading through the getters
            // gives the same values as reading the fields.
            return "http://" + getPams_ip() + ":" + getPams_port() + "/pams/dbgw/";
        }

        /**
         * 一键搜路径
         *
         * @return
         */
        public String getYjs_Path() {
            // Unlike the file-agent prefix, this points at a fixed page and takes no suffix. The
            // same null-to-text behaviour applies if either oneKeySearch field is unset.
            return "http://"
                    + oneKeySearch_ip
                    + ":"
                    + oneKeySearch_port
                    + "/onekeysearch/index.html";
        }

        /**
         * 考勤路径
         *
         * @return
         */
        public String getKQ_Path() {
            // Built the same way from the attendance pair. The result is always a
            // well-formed-looking string, so a missing ip or port cannot be detected from the
            // returned URL alone; check the getters first if that matters.
            return "http://"
                    + attendance_ip
                    + ":"
                    + attendance_port
                    + "/attendance-web/page/attendance/index.html";
        }
    }
}
