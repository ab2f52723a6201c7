package com.selvabex.ksoap;

import android.content.Context;
import android.util.Log;

import com.pelveria.share.utils.Util;
import com.pelveria.share.utils.YfyUtil;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取WCF数据
 *
 */
public class SoapServiceImpl2 {

    /**
     * Log tag for the request and response traces.
     */
    private final String TAG = "SoapServiceImpl2";

    /**
     * Only index 0 is read: its "info", "fileContext" and SOAP-action entries.
     */
    private List<Map<String, Object>> visitWcfInfo = null;
    // 请求信息描述类
    private SoapObject soapObject = null;

    /**
     * Used for the network check and to look up the service address.
     */
    private Context context;

    // 文件内容
    private String fileContext = null;

    // Set once a request without file content has been retried after an early end.
    private boolean retried = false;

    /**
     * 通过WebService获取数据
     *
     * @param visitWcfInfo
     *            WebService描源对象信息
     */
    public SoapServiceImpl2(Context context,
                            List<Map<String, Object>> visitWcfInfo) {
        // An empty list makes get(0) throw, and a non-SoapObject "info" value throws
        // ClassCastException.
        this.visitWcfInfo = visitWcfInfo;
        // 请求信息描述
        soapObject = (SoapObject) this.visitWcfInfo.get(0).get("info");
        this.context = context;
    }

    public SoapServiceImpl2(Context context,
                            List<Map<String, Object>> visitWcfInfo, String fileContext) {
        this.visitWcfInfo = visitWcfInfo;
        // 请求信息描述
        soapObject = (SoapObject) this.visitWcfInfo.get(0).get("info");
        // The field only decides whether the property is added; the value sent comes from the
        // map's "fileContext" entry.
        this.fileContext = fileContext;
        Log.i(TAG, "fileContext==" + fileContext);
        this.context = context;
    }

    /**
     * 请求WebService并返回回馈的信息内容
     *
     * @return 回馈信息内容
     */
    public String loadValue() {
        String info = "";
        // With no network the initial "" is returned, not null.
        if (Util.isNet(context)) {
            if (fileContext != null && !fileContext.equals("")) {
                soapObject.addProperty("fileContext",
                        visitWcfInfo.get(0).get("fileContext"));
            }
            // 使用SOAP1.1协议创建信息包
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.bodyOut = soapObject;
            envelope.dotNet = true;

            // 对要请求的soapObject进行封装
            envelope.setOutputSoapObject(soapObject);
            // Registers base64 marshalling so byte[] properties can be serialized.
            new MarshalBase64().register(envelope); // 序列化

            // 第一个参数为访问WebService地址
            HttpTransportSE httpTransportSE = new HttpTransportSE(
                    YfyUtil.getSchool(context).getSchoolservice(), 100000);
            httpTransportSE.debug = true;
            // From here on, any failure path that returns early yields null rather than "".
            info = null;
            SoapPrimitive result = null;
            try {
                // 输入要访问的方法地址和封装好请求的envelope
                httpTransportSE.call(visitWcfInfo.get(0)
                        .get("http://tempuri.org/IService1/").toString().trim(), envelope);
                System.out.println("Call Successful!");
            } catch (SocketTimeoutException e) {
                // A timeout is only logged; control still falls through to reading the response.
                System.out.println("超时");
            } catch (EOFException e) {
                // With file content an early end is swallowed and control falls through to reading
                // the response.
                if (fileContext != null && !fileContext.equals("")) {
                } else if (!retried) {
                    // Requests without file content are retried once through a fresh loadValue
                    // call, whose result is returned.
                    retried = true;
                    return loadValue();
                }
            } catch (IOException e) {
                System.out.println("IOException");
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                System.out.println("XmlPullParserException");
                e.printStackTrace();
            }catch (Exception e){
                // Returns null, since info was reset above.
                return info;
            }

            try {
                // 获得WebService回馈过来的信息
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                // After a fault, result stays null, so null is returned.
                e.printStackTrace();
            }
            catch (Exception e){
                return info;
            }

            if (result != null) {
                info = result.toString();
            }

            if (info != null) {
                Log.i(TAG, "info=" + info);
            } else {
                Log.i(TAG, "info=null");
            }
        }
        return info;
    }
}
