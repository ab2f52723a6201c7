/*
 * Static helpers that each build one SOAP 1.1 request, send it over HTTP and return the service's
 * reply as raw text, or null. Every method follows the same path. It rejects null required
 * arguments, fills a SoapObject with named properties and checks connectivity through Util.isNet.
 * It then wraps the request in a .NET-style envelope with Base64 marshalling, calls the endpoint
 * with a 10 second timeout and reads the reply as a SoapPrimitive. Most calls use the current
 * school's address from YfyUtil.getSchool, while the enrollment and contact calls use one fixed
 * endpoint. Transport and parse errors are logged and swallowed, so callers only ever see null.
 * The two dynamic readers also store the reply's classid through MyPreference, and the posting
 * methods stage and zip pictures in Util.cachePath first.
 */
package com.selvabex.network;

import android.content.Context;

import com.pelveria.share.utils.FileUtil;
import com.pelveria.share.utils.Util;
import com.pelveria.share.utils.YfyUtil;
import com.selvabex.beans.BaseDataEntity;
import com.selvabex.beans.FatherDataEntity;
import com.selvabex.beans.IntrestDataEntity;
import com.selvabex.beans.MotherDataEntity;
import com.selvabex.beans.SizeDataEntity;
import com.selvabex.debug.Dlog;
import com.selvabex.ksoap.SoapServiceImpl2;
import com.selvabex.tools.MyPreference;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no instance state; every method is static and builds a fresh request, envelope and
 * transport per call, so concurrent calls share nothing here but the MyPreference setting written
 * by the dynamic readers.
 */
public class KsoapRequest {
    /**
     * Log tag given to every Dlog call in this class; it is the simple class name, so messages
     * from all methods share one tag.
     */
    private static final String TAG = KsoapRequest.class.getSimpleName();

    /**
     * 动态新鲜事
     *
     * @param sessionkey
     * @param classid
     * @param page
     * @param size
     * @return
     */
    public static String getDynamicList(final Context ctx, final String sessionkey, final String classid, int page,
                                        final int size) {
        // Both ids are required; a null returns before any request is built. page and size are
        // sent unchecked, so paging bounds are left to the service.
        if (sessionkey == null || classid == null)
            return null;
        // The operation name given here must match the last segment of the SOAPAction passed to
        // transport.call below; both name get_class_dynamic_list, and changing one without the
        // other breaks the call.
        SoapObject request = new SoapObject("http://tempuri.org/", "get_class_dynamic_list");
        request.addProperty("session_key", sessionkey);
        request.addProperty("class_id", classid);
        request.addProperty("page", page);
        request.addProperty("size", size);
        SoapSerializationEnvelope envelope;
        // result stays null unless a primitive reply is read, and the final return relies on that
        // to tell success from failure.
        SoapPrimitive result = null;
        // The connectivity check runs after the request object is built but before any envelope or
        // transport exists, so an offline device gets null with no network attempt.
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        // dotNet = true switches ksoap2 to the element and namespace form a .NET service expects;
        // setOutputSoapObject stores the same request that was just put on bodyOut.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // Registering MarshalBase64 lets byte[] properties be written as Base64 text; this call
        // sends none, but the envelope setup is kept the same in every method.
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // The endpoint is the service address of the school YfyUtil currently reports, so the same
        // call can reach different servers; 10000 is the timeout in milliseconds.
        HttpTransportSE transport = new HttpTransportSE(YfyUtil.getSchool(ctx).getSchoolservice(), 10000);
        // debug = true keeps the raw request and response text on the transport object; nothing in
        // this method reads them back.
        transport.debug = true;
        // Every failure of the call is only printed and control always falls through to the
        // response read, so a failed call is noticed only there and ends as a null return.
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/get_class_dynamic_list", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // The cast expects a single primitive value; any other reply type throws
        // ClassCastException, which the generic catch logs, leaving result null.
        try {
            result = (SoapPrimitive) envelope.getResponse();
            // result is assigned before the JSON parse, so a reply that is not JSON or lacks
            // classid is still returned as text; only the preference update below is skipped.
            JSONObject soapRes = new JSONObject(result.toString());
            String momentclassid = soapRes.getString("classid");
            // Persists the class id echoed in the reply through MyPreference; getDynamicByid
            // writes the same setting, so the stored value reflects whichever of the two readers
            // last succeeded.
            MyPreference.getInstance(ctx).setMomentClassid(momentclassid);
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        }
        // Returns the reply text, or null when offline, when an id is null or when no primitive
        // reply was read.
        return result != null ? result.toString() : null;
    }

    /**
     * 获取动态根据id
     *
     * @param ctx
     * @param sessionkey
     * @param dynamicid
     */
    public static String getDynamicByid(Context ctx, String sessionkey, String dynamicid) {
        // Same pipeline as getDynamicList but fetches one item by its id; the operation name has a
        // double underscore and must match the SOAPAction below character for character.
        if (sessionkey == null || dynamicid == null)
            return null;
        SoapObject request = new SoapObject("http://tempuri.org/", "get__dynamic_byid");
        request.addProperty("session_key", sessionkey);
        request.addProperty("dynamicid", dynamicid);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        // Offline devices get null before the envelope or transport is created.
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // Uses the current school's service address with a 10 second timeout, as the other class
        // and dynamic calls do.
        HttpTransportSE transport = new HttpTransportSE(YfyUtil.getSchool(ctx).getSchoolservice(), 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/get__dynamic_byid", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // As in getDynamicList, the reply is kept even if the JSON step fails, because the
        // assignment to result comes first.
        try {
            result = (SoapPrimitive) envelope.getResponse();
            JSONObject soapRes = new JSONObject(result.toString());
            // getString throws when classid is absent; the catch below prints it, the preference
            // keeps its old value and the raw reply is still returned.
            String momentclassid = soapRes.getString("classid");
            MyPreference.getInstance(ctx).setMomentClassid(momentclassid);
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means offline, a null argument or no primitive reply; any other outcome returns the
        // raw text.
        return result != null ? result.toString() : null;
    }

    /**
     * 获得积分排名
     *
     * @param ctx
     * @param sessionkey
     * @param classid
     */
    public static String getRewardRank(Context ctx, String sessionkey, String classid) {
        // Unlike the two dynamic readers, this reply is neither parsed nor stored; the text goes
        // straight back to the caller.
        if (sessionkey == null || classid == null) {
            return null;
        }
        SoapObject request = new SoapObject("http://tempuri.org/", "cc_get_reward_rank");
        request.addProperty("session_key", sessionkey);
        request.addProperty("classid", classid);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // Same per-school endpoint and timeout as the other class calls.
        HttpTransportSE transport = new HttpTransportSE(YfyUtil.getSchool(ctx).getSchoolservice(), 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/cc_get_reward_rank", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // A non-primitive reply fails the cast and is printed, leaving result null.
        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result.toString() : null;
    }

    /**
     * 更新和获取动态点赞数据
     *
     * @param ctx
     * @param sessionkey
     * @param username
     * @param dynamic_id
     */
    public static String getPraise(Context ctx, String sessionkey, String username, String dynamic_id) {
        // Only the session key and dynamic id are required; username is added to the request as
        // given.
        if (sessionkey == null || dynamic_id == null) {
            return null;
        }
        // The reply is passed back unparsed; interpreting the praise data is left to the caller.
        SoapObject request = new SoapObject("http://tempuri.org/", "get_class_dynamic_praise");
        request.addProperty("session_key", sessionkey);
        request.addProperty("username", username);
        request.addProperty("dynamic_id", dynamic_id);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        HttpTransportSE transport = new HttpTransportSE(YfyUtil.getSchool(ctx).getSchoolservice(), 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/get_class_dynamic_praise", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result.toString() : null;
    }

    /**
     * 发表动态评论
     *
     * @param ctx
     * @param sessionkey
     * @param username
     * @param dynamic_id
     */
    public static String getComments(Context ctx, String sessionkey, String dynamic_id, String replay_id, String classid,
                                     String username, String my_reply_content, String authname, String authid) {
        // All eight arguments are required, and any null returns before connectivity is checked,
        // so no partial reply is ever sent.
        if (sessionkey == null || dynamic_id == null || replay_id == null || classid == null || username == null
                || my_reply_content == null || authname == null || authid == null) {
            return null;
        }
        SoapObject request = new SoapObject("http://tempuri.org/", "get_class_dynamic_reply");
        request.addProperty("session_key", sessionkey);
        request.addProperty("dynamic_id", dynamic_id);
        // replay_id is the wire name the service expects and must stay spelled this way, even
        // though the Java parameter follows it.
        request.addProperty("replay_id", replay_id);
        request.addProperty("classid", classid);
        request.addProperty("username", username);
        request.addProperty("my_reply_content", my_reply_content);
        request.addProperty("authname", authname);
        // The property names set above are part of the service contract; renaming any of them
        // changes the request the service receives.
        request.addProperty("authid", authid);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        HttpTransportSE transport = new HttpTransportSE(YfyUtil.getSchool(ctx).getSchoolservice(), 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/get_class_dynamic_reply", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // A reply that is not a primitive is logged through Dlog.e rather than printed, the same
        // as getDynamicList.
        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        }
        return result != null ? result.toString() : null;
    }

    /**
     * 发布动态
     *
     * @param ctx
     * @param sessionkey
     * @param classid
     * @param content
     * @param title
     * @param pictures
     * @return
     */
    public static String sendDynamic2(Context ctx, String sessionkey, String classid, String content, String title,
                                      List<String> pictures, String username) {
        // Requires a non-null pictures list, though it may be empty; with no pictures both sendPic
        // and fileContent stay empty strings and only the text fields are posted.
        if (sessionkey == null || classid == null || content == null || title == null || pictures == null
                || username == null) {
            return null;
        }
        // absolutPaht gathers the cached JPEG paths, each followed by a comma; sendPic gathers the
        // server-side paths, each followed by the separator ^|.
        StringBuilder absolutPaht = new StringBuilder();
        StringBuilder sendPic = new StringBuilder();
        String fileContent = "";
        // 只有带图片时才压缩打包
        if (pictures.size() > 0) {
            for (int i = 0; i < pictures.size(); i++) {
                try {
                    // Names join a millisecond timestamp with the loop index, so a timestamp T and
                    // index 2 give T_2.jpg, and two pictures staged in the same millisecond still
                    // get distinct names.
                    String temp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + i + ".jpg";
                    String filepath = Util.cachePath + "/" + temp;
                    // Each picture is compressed into the cache directory; if this throws, neither
                    // path is appended, so that picture is dropped from both lists while the loop
                    // goes on.
                    Util.compressImage(pictures.get(i), filepath);
                    absolutPaht.append(filepath + ",");
                    // The listed path places the file under uploadfile/web/<classid>/ with the
                    // same temp name as the cached copy.
                    sendPic.append("uploadfile/web/" + classid + "/" + temp + "^|");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Drops only the final character, so a.jpg^|b.jpg^| becomes a.jpg^|b.jpg^ and the last
            // caret stays.
            sendPic.deleteCharAt(sendPic.length() - 1);
            // The zip gets its own fresh timestamp name in the same cache directory; its path is
            // what is passed on in fileContent.
            fileContent = Util.cachePath + "/" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                    + ".zip";
            File filezip = new File(fileContent);
            try {
                // A createNewFile failure is only printed; zipping is still attempted into the
                // same path.
                filezip.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Splitting the comma-joined list recovers the staged files; the trailing comma adds
            // no empty element because String.split drops trailing empty strings.
            String[] paths = absolutPaht.toString().split(",");
            List<String> pathList = Arrays.asList(paths);
            List<File> files = new ArrayList<File>();
            for (int i = 0; i < pathList.size(); i++) {
                files.add(new File(pathList.get(i)));
            }
            try {
                // FileUtil.zipFiles packs the staged JPEGs into filezip; an IOException is printed
                // and the upload goes ahead with the zip path either way.
                FileUtil.zipFiles(files, filezip);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // The per-picture JPEGs are deleted once zipped; the zip itself stays on disk because
            // its path is handed to the upload below.
            String[] se = absolutPaht.toString().split(",");
            for (int i = 0; i < se.length; i++) {
                new File(se[i]).delete();
            }
        }
        try {
            // The upload goes through SoapServiceImpl2 rather than the inline transport used
            // elsewhere. YfyUtil.add_dynamic builds its payload from the text fields, the picture
            // list and the zip path, and fileContext is passed as the third argument, the same
            // name sendDynamic uses for its zip bytes.
            SoapServiceImpl2 content3 = new SoapServiceImpl2(ctx, YfyUtil.add_dynamic(classid, sessionkey, content,
                    title, sendPic.toString(), username, fileContent), "fileContext");
            // Returns whatever loadValue yields; only an IOException leads to null, and no
            // Util.isNet check is made on this path.
            return content3.loadValue();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posting path that builds the whole request itself. Pictures are copied into the cache,
     * zipped, read back into memory and sent as a byte[] property named fileContext, alongside the
     * text fields and the joined picture paths.
     */
    public static String sendDynamic(Context ctx, String sessionkey, String classid, String content, String title,
                                     List<String> pictures, String username) {
        if (sessionkey == null || classid == null || content == null || title == null || pictures == null
                || username == null) {
            return null;
        }
        // Text fields are added first; pictures and fileContext are appended only after the file
        // work, so they come last in the property order.
        SoapObject request = new SoapObject("http://tempuri.org/", "add_class_dynamic_news");
        request.addProperty("session_key", sessionkey);
        request.addProperty("classid", classid);
        request.addProperty("content", content);
        request.addProperty("title", title);
        request.addProperty("username", username);
        StringBuilder absolutPaht = new StringBuilder();
        StringBuilder sendPic = new StringBuilder();
        // There is no size check here as in sendDynamic2, so an empty list skips the loop but a
        // zip is still created and sent.
        for (int i = 0; i < pictures.size(); i++) {
            try {
                String temp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + i + ".jpg";
                String filepath = Util.cachePath + "/" + temp;
                // Copies rather than compresses; a failing copy is logged and that picture is left
                // out of both path lists.
                Util.copyFile(pictures.get(i), filepath);
                absolutPaht.append(filepath + ",");
                sendPic.append("uploadfile/web/" + classid + "/" + temp + "^|");
            } catch (Exception e) {
                Dlog.e(TAG, e.toString());
            }
        }
        // Zip path from a fresh millisecond timestamp, placed in the same cache directory as the
        // copies.
        String fileContent = Util.cachePath + "/" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                + ".zip";
        File filezip = new File(fileContent);
        try {
            filezip.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // With no pictures the builder is empty and "".split(",") gives one empty string, so files
        // then holds a single File with an empty path.
        String[] paths = absolutPaht.toString().split(",");
        List<String> pathList = Arrays.asList(paths);
        List<File> files = new ArrayList<File>();
        for (int i = 0; i < pathList.size(); i++) {
            files.add(new File(pathList.get(i)));
        }
        try {
            FileUtil.zipFiles(files, filezip);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The zip is read whole into memory before the request is sent, so request size grows with
        // the total picture size.
        FileInputStream fis;
        ByteArrayOutputStream baos;
        byte[] buffer = null;
        try {
            fis = new FileInputStream(new File(fileContent));
            baos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            // read returns -1 at end of file, which ends the loop; each pass copies only the n
            // bytes actually read from the 1024-byte chunk.
            while ((n = fis.read(b)) >= 0) {
                baos.write(b, 0, n);
            }
            // If opening or reading fails, the catch leaves buffer null and fileContext is then
            // added with a null value.
            buffer = baos.toByteArray();
            fis.close();
        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        }
        // Here no trailing character is removed, so two pictures give a.jpg^|b.jpg^| with the
        // separator at the end.
        request.addProperty("pictures", sendPic.toString());
        // The MarshalBase64 registered below is what writes this byte[] as Base64 text inside the
        // envelope.
        request.addProperty("fileContext", buffer);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        // The network check runs only after pictures are copied, zipped and read, so an offline
        // call still does all the file work before returning null.
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        HttpTransportSE transport = new HttpTransportSE(YfyUtil.getSchool(ctx).getSchoolservice(), 10000);

        transport.debug = true;
        // 调用
        try {
            // Failures are printed and control falls through to the response read, which then
            // yields no primitive and a null return.
            transport.call("http://tempuri.org/IService1/add_class_dynamic_news", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The reply is returned as raw text; the staged copies and zip are not removed on this
        // path.
        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result.toString() : null;
    }

    /**
     * 奖励时间轴
     *
     * @param classid
     * @param students_id
     * @return
     */
    public static String getTimeline(Context ctx, String classid, String students_id) {
        // This operation takes no session key; only the class and student ids are required.
        if (classid == null || students_id == null) {
            return null;
        }
        SoapObject request = new SoapObject("http://tempuri.org/", "cc_reward_timeline");
        request.addProperty("classid", classid);
        request.addProperty("students_id", students_id);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // Per-school endpoint with the same 10 second timeout.
        HttpTransportSE transport = new HttpTransportSE(YfyUtil.getSchool(ctx).getSchoolservice(), 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/cc_reward_timeline", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // The timeline is returned unparsed as the reply text.
        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result.toString() : null;
    }

    /**
     * 班级成员列表
     *
     * @param classid
     * @param session_key
     * @return
     */
    public static String getMembers(Context ctx, String classid, String session_key) {
        // The parameters come in the order classid then session_key, the reverse of most methods
        // here; callers passing them positionally must keep this order.
        if (classid == null || session_key == null) {
            return null;
        }
        SoapObject request = new SoapObject("http://tempuri.org/", "cc_get_student_info");
        request.addProperty("classid", classid);
        request.addProperty("session_key", session_key);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // Same per-school endpoint as the other class calls.
        HttpTransportSE transport = new HttpTransportSE(YfyUtil.getSchool(ctx).getSchoolservice(), 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/cc_get_student_info", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result.toString() : null;
    }

    /**
     * 教师给学生发积分
     *
     * @param ctx
     * @param class_id
     * @param students_id
     * @param star
     * @param reason_text
     */
    public static String sendReward(Context ctx, String session_key, String class_id, String students_id, int star,
                                    String reason_text) {
        // Only the session key and class id are checked; students_id and reason_text are added as
        // given and star is sent unchecked.
        if (class_id == null || session_key == null) {
            return null;
        }
        SoapObject request = new SoapObject("http://tempuri.org/", "cc_send_reward");
        request.addProperty("session_key", session_key);
        request.addProperty("class_id", class_id);
        request.addProperty("students_id", students_id);
        request.addProperty("star", star);
        request.addProperty("reason_text", reason_text);
        // The date comes from the device clock in year/month/day form with slashes, with month and
        // day padded to two digits, so the reward is dated by the device's local day, not the
        // server's.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy/MM/dd");
        String date = ft.format(new Date());
        request.addProperty("date", date);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // Per-school endpoint and 10 second timeout, as for the other reward calls.
        HttpTransportSE transport = new HttpTransportSE(YfyUtil.getSchool(ctx).getSchoolservice(), 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/cc_send_reward", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result.toString() : null;
    }

    /**
     * 个人展示查看其他人的展示动态数量和实体
     *
     * @param ctx
     * @param session_key
     * @param userid
     * @param page
     * @param size
     * @return
     */
    public static String getDynamicByUser(Context ctx, String session_key, String userid, int page, int size) {
        // Both the user id and session key are required; page and size pass through unchecked, as
        // in getDynamicList.
        if (userid == null || session_key == null) {
            return null;
        }
        SoapObject request = new SoapObject("http://tempuri.org/", "get_user_dynamic_list");
        request.addProperty("session_key", session_key);
        request.addProperty("userid", userid);
        request.addProperty("page", page);
        request.addProperty("size", size);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // Reuses the per-school address; unlike getDynamicList, the reply here is not parsed and
        // nothing is stored.
        HttpTransportSE transport = new HttpTransportSE(YfyUtil.getSchool(ctx).getSchoolservice(), 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/get_user_dynamic_list", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result.toString() : null;
    }

    /**
     * 报名查询
     *
     * @param ctx
     * @param name
     * @param phone
     * @return
     */
    public static String bmcx(Context ctx, String name, String phone) {
        // Requires both name and phone; neither is checked for empty strings, only for null.
        if (phone == null || name == null) {
            return null;
        }
        SoapObject request = new SoapObject("http://tempuri.org/", "bmcx");
        request.addProperty("name", name);
        request.addProperty("phone", phone);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // This and the methods after it post to one fixed endpoint instead of the selected
        // school's address, so changing the school does not redirect them.
        HttpTransportSE transport = new HttpTransportSE("http://school-service.example/service1.svc", 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/bmcx", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            // A non-primitive reply fails the cast, is printed and leaves result null.
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result.toString() : null;
    }

    /**
     * 获取学籍信息 考生号//检索字段
     *
     * @param ctx
     * @param stuid
     * @return
     */
    public static String getstuxx(Context ctx, String stuid) {
        // stuid is the only input and is required; it is sent as a single property.
        if (stuid == null) {
            return null;
        }
        SoapObject request = new SoapObject("http://tempuri.org/", "getstuxx");
        request.addProperty("stuid", stuid);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // Fixed endpoint, independent of YfyUtil.getSchool.
        HttpTransportSE transport = new HttpTransportSE("http://school-service.example/service1.svc", 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/getstuxx", envelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result.toString() : null;
    }

    /**
     * 报名信息提交
     *
     * @param ctx
     * @param data
     * @return
     */
    public static String setstuxx(Context ctx, Map<String, Object> data) {
        // Only the map itself is checked. It must hold base, father, mother, intrest and size
        // entries of the bean types cast below: a missing key yields null and the first field read
        // throws NullPointerException, while a wrong type throws ClassCastException. Both happen
        // before the network check and are not caught here.
        if (data == null) {
            return null;
        }
        SoapObject request = new SoapObject("http://tempuri.org/", "setstuxx");
        BaseDataEntity base = (BaseDataEntity) data.get("base");
        FatherDataEntity father = (FatherDataEntity) data.get("father");
        MotherDataEntity mother = (MotherDataEntity) data.get("mother");
        IntrestDataEntity intrest = (IntrestDataEntity) data.get("intrest");
        SizeDataEntity size = (SizeDataEntity) data.get("size");
        // Each property pairs a service wire name with the bean field on the right; the order here
        // is the order the properties appear in the request.
        request.addProperty("stuid", base.stuId);
        request.addProperty("birthday", base.birth);
        request.addProperty("byyey", base.graduation);
        request.addProperty("dscz", intrest.operation);
        request.addProperty("fkszd", base.hukou);
        request.addProperty("fqdh", father.work_telephone);
        request.addProperty("fqxm", father.name);
        request.addProperty("fqzd", father.home_telephone);
        request.addProperty("fqdw", father.workplace);
        request.addProperty("fqsj", father.mobile);
        request.addProperty("fqzw", father.workjob);
        request.addProperty("mqdh", mother.work_telephone);
        request.addProperty("mqxm", mother.name);
        request.addProperty("mqzd", mother.home_telephone);
        request.addProperty("mqdw", mother.workplace);
        request.addProperty("mqzw", mother.workjob);
        request.addProperty("mqsj", mother.mobile);
        request.addProperty("ljsw", intrest.logic);
        request.addProperty("qt", intrest.other);
        request.addProperty("sex", base.sex);
        request.addProperty("sg", size.height);
        request.addProperty("stuname", base.name);
        request.addProperty("szdz", base.address);
        request.addProperty("ydjn", intrest.sport);
        request.addProperty("yscn", intrest.art);
        request.addProperty("yybd", intrest.language);
        request.addProperty("tz", size.weight);
        request.addProperty("sfz", base.idNumber);
        // The network check follows the property mapping, so a malformed map fails even when the
        // device is offline.
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // Submission goes to the fixed endpoint, not the per-school address.
        HttpTransportSE transport = new HttpTransportSE("http://school-service.example/service1.svc", 10000);
        transport.debug = true;
        // Errors here go to Dlog.e; only the XML parse error is also printed as a stack trace.
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/setstuxx", envelope);
        } catch (SocketTimeoutException e) {
            Dlog.e(TAG, e.toString());
        } catch (EOFException e) {
            Dlog.e(TAG, e.toString());
        } catch (IOException e) {
            Dlog.e(TAG, e.toString());
        } catch (XmlPullParserException e1) {
            Dlog.e(TAG, e1.toString());
            e1.printStackTrace();
        } catch (Exception e2) {
            Dlog.e(TAG, e2.toString());
        }

        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        }
        // Returns the service's reply text, or null when offline or when no primitive reply was
        // read.
        return result != null ? result.toString() : null;
    }

    /**
     * 获取教师通讯录
     *
     * @param ctx
     * @param session_key
     * @return
     */
    public static String get_contacts_tea(Context ctx, String session_key) {
        // Only the session key is sent; a null key returns before connectivity is checked.
        if (session_key == null) {
            return null;
        }
        SoapObject request = new SoapObject("http://tempuri.org/", "get_contacts_tea");
        request.addProperty("session_key", session_key);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // Fixed endpoint, shared with the enrollment and other contact calls.
        HttpTransportSE transport = new HttpTransportSE("http://school-service.example/service1.svc", 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/get_contacts_tea", envelope);
        } catch (SocketTimeoutException e) {
            Dlog.e(TAG, e.toString());
        } catch (EOFException e) {
            Dlog.e(TAG, e.toString());
        } catch (IOException e) {
            Dlog.e(TAG, e.toString());
        } catch (XmlPullParserException e1) {
            Dlog.e(TAG, e1.toString());
            e1.printStackTrace();
        } catch (Exception e2) {
            Dlog.e(TAG, e2.toString());
        }

        // Failures reading the reply are logged through Dlog.e and leave result null.
        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        }
        return result != null ? result.toString() : null;
    }

    /**
     * 获取学生通讯录
     *
     * @param ctx
     * @param session_key
     * @return
     */
    public static String get_contacts_stu(Context ctx, String session_key) {
        // Mirrors get_contacts_tea except for the operation name, which must match the SOAPAction
        // below.
        if (session_key == null) {
            return null;
        }
        SoapObject request = new SoapObject("http://tempuri.org/", "get_contacts_stu");
        request.addProperty("session_key", session_key);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // Fixed endpoint, the same address the teacher contact list uses.
        HttpTransportSE transport = new HttpTransportSE("http://school-service.example/service1.svc", 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/get_contacts_stu", envelope);
        } catch (SocketTimeoutException e) {
            Dlog.e(TAG, e.toString());
        } catch (EOFException e) {
            Dlog.e(TAG, e.toString());
        } catch (IOException e) {
            Dlog.e(TAG, e.toString());
        } catch (XmlPullParserException e1) {
            Dlog.e(TAG, e1.toString());
            e1.printStackTrace();
        } catch (Exception e2) {
            Dlog.e(TAG, e2.toString());
        }

        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        }
        // Null means no session key, no network or no primitive reply.
        return result != null ? result.toString() : null;
    }

    /**
     * 获取我的班级列表
     *
     * @param ctx
     * @param session_key
     * @return
     */
    public static String get_myclass_tea(Context ctx, String session_key) {
        // Only the session key is required; it is the single property sent.
        if (session_key == null) {
            return null;
        }
        SoapObject request = new SoapObject("http://tempuri.org/", "get_myclass_tea");
        request.addProperty("session_key", session_key);
        SoapSerializationEnvelope envelope;
        SoapPrimitive result = null;
        if (!Util.isNet(ctx)) {
            return null;
        }
        // 创建SoapSerializationEnvelope对象，同时指定soap版本号
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // 设置webservice
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        MarshalBase64 marshalBase64 = new MarshalBase64();
        marshalBase64.register(envelope);
        // Fixed endpoint rather than the per-school address used by the class dynamic calls.
        HttpTransportSE transport = new HttpTransportSE("http://school-service.example/service1.svc", 10000);
        transport.debug = true;
        try {
            // 调用该方法可以得到soap返回的文档
            transport.call("http://tempuri.org/IService1/get_myclass_tea", envelope);
        } catch (SocketTimeoutException e) {
            Dlog.e(TAG, e.toString());
        } catch (EOFException e) {
            Dlog.e(TAG, e.toString());
        } catch (IOException e) {
            Dlog.e(TAG, e.toString());
        } catch (XmlPullParserException e1) {
            Dlog.e(TAG, e1.toString());
            e1.printStackTrace();
        } catch (Exception e2) {
            Dlog.e(TAG, e2.toString());
        }

        try {
            result = (SoapPrimitive) envelope.getResponse();
            Dlog.d(TAG, result.toString());
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            Dlog.e(TAG, e.toString());
        }
        // Returns the class list exactly as the service sent it; parsing is left to the caller.
        return result != null ? result.toString() : null;
    }
}
