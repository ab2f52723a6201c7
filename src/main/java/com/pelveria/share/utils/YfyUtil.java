/*
 * Two static helpers. getSchool reads the stored school details from the "courseInfo"
 * SharedPreferences into a CourseInfo. add_dynamic prepares a SOAP call to add_class_dynamic_news
 * and returns a one-element list whose map holds the action under "soapAction", the request under
 * "info", and the optional file's bytes under "fileContext", for the caller to send.
 */
package com.pelveria.share.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvabex.beans.CourseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class YfyUtil {
    
	public static CourseInfo getSchool(Context context){
	       CourseInfo ci = new CourseInfo();
	       // Keys that were never stored come back as empty strings. The school id and name go
	       // into courseId and courseName.
	       SharedPreferences spf =context.getSharedPreferences("courseInfo", android.content.Context.MODE_PRIVATE);
	        ci.setCourseId(spf.getString("schoolid", ""));
			ci.setCourseName(spf.getString("schoolname", "")); 
			ci.setSchoolservice(spf.getString("schoolservice", ""));
			ci.setSchoollogo(spf.getString("schoollogo", ""));
			ci.setUrl(spf.getString("schoolurl", ""));
			ci.setLogPath(spf.getString("logpath", ""));
			
			return ci;
	   }
	
    public static List<Map<String,Object>> add_dynamic(String classid,String session_key,String content,String title,String pictures,String username,String fileContext) throws IOException
		{
			List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
			Map<String,Object> map = new HashMap<String,Object>();
			String SOAP_ACTION = "http://tempuri.org/IService1/add_class_dynamic_news";
			map.put("soapAction", SOAP_ACTION);
			String methodName = "add_class_dynamic_news";
			String wsdl = "http://tempuri.org/";
			//创建SoapObject对象
			SoapObject request = new SoapObject(wsdl, methodName);
			request.addProperty("classid", classid);
			request.addProperty("session_key", session_key);
			request.addProperty("content", content);
			request.addProperty("pictures", pictures);
			request.addProperty("username", username);
			// A null or empty path means no file, yet the map still gets a "fileContext" key, set
			// to null.
			if(fileContext!=null&&!fileContext.equals(""))
			{
				  
			    FileInputStream fis = new FileInputStream(new File(fileContext)); 
			    ByteArrayOutputStream baos = new ByteArrayOutputStream();
			    byte[] buffer = new byte[1024];
			    int count = 0;
			 
			    // read returns -1 only at end of stream, so the loop copies the whole file into
			    // memory. A read failure propagates as IOException through the method's throws
			    // clause.
			    while((count = fis.read(buffer))>=0){
			        baos.write(buffer,0,count);
			    }          
			    fis.close();
			    byte[] Bytefiles = baos.toByteArray();
			    map.put("fileContext", Bytefiles);
			}
			else{
			    map.put("fileContext", null);
			}
			
			map.put("info", request);
			
			list.add(map);
			return list;
		}
		
}
