package com.ralvalor.commonutils.safeclient;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

/**
 * 连接可信客户端的信息交换类
 */
public class SafeClientOperation {
    //连接可信服务的IP地址和端口号
    private static final String IP = "127.0.0.1";
    private static final int PORT = 3001;

    /**
     * 尝试连接可信客户端服务端
     * @return 连接可信客户端服务端是否成功
     */
    public static boolean connect() {
        // Stays false unless an "OK 100" reply is seen, so every timeout, failure reply or
        // exception returns false.
        boolean result = false;
        //接收缓冲区，100个字节
        byte[] recv = new byte[100];
        VPNSocket sock = new VPNSocket(IP,PORT);
        try {
            //1.尝试通过socket连接客户端
            int ret = sock.connect();
            //记录当前系统时间（毫秒）
            long prevTime = System.currentTimeMillis();
            long nowTime = 0l;
            // A return of 0 from connect() counts as connected. Anything else is retried about
            // once a second until more than 10 000 ms have passed since the first try, and the
            // early return below still closes the socket through the finally block.
            while (ret != 0) {
                //获取当前系统时间
                nowTime = System.currentTimeMillis();

                /*确认时间差是否超过10秒*/
                if(nowTime - prevTime > 10000) {
                    //超过10秒，返回false
                    return result;
                }

                //未超过10秒，等待1秒后重试
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {

                }

                //再次测试可信客户端连接
                ret = sock.connect();
            }
            //2.连接上客户端，尝试开启VPN
            if (ret == 0) {
                // Both branches below end in break, so VPNSTART is sent at most once per call, and
                // any reply not starting with "OK" ends with false.
                while (true) {
                    //发送VPN开启指令
                    sock.sendData("VPNSTART");
                    //接收服务端返回结果 VPN连接状态码
                    ret = sock.recvData(recv);
                    //状态码转换为字符串类型
                    String str = new String(recv, 0, ret);
                    if (str.startsWith("OK")) {
                        //状态码为OK才可用
                        prevTime = System.currentTimeMillis();
                        // An immediate "OK 100" means the VPN is already up. Other OK replies, for
                        // example "OK 50", go on to status polling with the 30-second clock
                        // restarted.
                        if (str.startsWith("OK 100")) {
                            //准备工作完成
                            result = true;
                            break;
                        }
                        //不断获取状态码
                        while (true) {
                            if (str.startsWith("OK 100")) {
                                //VPN连接启动成功
                                result = true;
                                break;
                            }
                            if (str.startsWith("FAILED")) {
                                //VPN连接启动失败
                                result = false;
                                break;
                            }
                            nowTime = System.currentTimeMillis();
                            // Polls run back to back with no sleep, so this 30 000 ms check is the
                            // only bound when the service keeps answering with codes that are not
                            // final.
                            if (nowTime - prevTime > 30000) {
                                result = false;
                                break;
                            }
                            //发送指令获取VPN连接状态码
                            sock.sendData("GETSTATUS");
                            ret = sock.recvData(recv);
                            str = new String(recv, 0, ret);
                        }
                        break;
                    } else {
                        break;
                    }
                }
            }
        }catch(Exception e){
            // Exceptions are only printed. result is set true only just before leaving the loops,
            // so any exception thrown inside the try returns false.
            e.printStackTrace();
        }finally {
            if (sock != null) {
                //关闭socket连接
                sock.close();
            }
        }
        return result;
    }

    /**
     * 停止VPN
     * @param context 上下文对象
     */
    public static void stopVPNService(Context context) {
        // With a null context the stop request is only logged, and no intent is sent.
        if (context != null) {
            // The explicit class name targets the VpnService component of the com.ralvalor.safeclient
            // package.
            Intent stop = new Intent();
            stop.setClassName("com.ralvalor.safeclient", "com.ralvalor.safeclient.VpnService");
            context.stopService(stop);
        } else {
            Log.w("SafeClientOperation", "句柄无效，启动服务失败！");
        }
    }

}
