/*
 * Builds a ksoap2 SoapObject request for a named web service method, taking that method's
 * parameter names and types from a JSON description in WcfConstant.wcfInfo. create makes the empty
 * request, serviceJsonParser turns the JSON array stored under the method name into an ordered
 * name-to-type map, and addParameters pairs each map entry with the caller's value at the same
 * position. The parameters array must list values in the same order as the JSON entries and have
 * the same length, or the process exits.
 */
package com.pelveria.share.utils;

import com.pelveria.share.constants.WcfConstant;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Describing:封装SoapObject的对象
 * 
 */
public class SoapObjectCreater
{

	/**
	 * 
	 * @param NAME_SPACE
	 *            命名空间
	 * @param methodName
	 *            WebService的方法名
	 * @param parameters
	 *            参数,和前面的WebService文件里的参数相同
	 * @param localPath
	 *            本地的xml路径(未使用)
	 * @param netPath
	 *            网络的xml路径(未使用)
	 * 
	 * @return 已添加参数的SoapObject
	 */
	public static SoapObject create(String NAME_SPACE, String methodName,
			Object[] parameters, String localPath, String netPath)
	{
		SoapObject soapObject = new SoapObject(NAME_SPACE, methodName);
		
		LinkedHashMap<String, String> paramsMap = null;
		// A LinkedHashMap keeps the JSON order, and that order alone decides which value is paired
		// with which parameter name.
		paramsMap = serviceJsonParser(methodName);
		addParameters(soapObject, paramsMap, parameters);

		return soapObject;
	}
	
	    /*
	     * 解析json字符串
	     * return 参数名 -> 数据类型
	     */
		private static LinkedHashMap<String,String> serviceJsonParser(String method){
			// On a JSONException the map built so far is returned, so a method name with no JSON
			// entry yields an empty map. A repeated paramName overwrites the earlier type and
			// keeps its first position, which leaves the map shorter than the JSON array.
			LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
			try
			{
					JSONObject jsonObject = new JSONObject(WcfConstant.wcfInfo);
					JSONArray jsonArray = jsonObject.getJSONArray(method);
					for(int j =0;j<jsonArray.length();j++){
						JSONObject params = jsonArray.getJSONObject(j);
						String paramType = params.getString("paramType");//参数的类型
						String paramName = params.getString("paramName");//参数的名字
						System.out.print(paramName+"\t"+paramType);
						map.put(paramName, paramType);
					}
					return  map;
			}
			catch(JSONException e){
				 e.printStackTrace();
			}
			
			return map;
		}

	/**
	 * 按参数类型把参数依次添加到SoapObject中,参数个数不符时退出程序
	 * 
	 * @param soapObject
	 *            目标SoapObject
	 * @param nodeList
	 *            参数名 -> 数据类型
	 * @param parameters
	 *            参数值
	 */
	private static void addParameters(SoapObject soapObject,
			LinkedHashMap<String,String> nodeList, Object[] parameters)
	{


		// 判断参数
		if (nodeList.size() != parameters.length)
		{
			// Exits the whole process with status -1 when the counts differ, for example when the
			// JSON lists three parameters and two values are passed.
			System.exit(-1);
		}

		int i = 0;
		Iterator iterator = nodeList.keySet().iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			// A null value is added under its name as is, with no type check.
			if (parameters[i] == null)
			{
				
				System.out.println(i+"");
				soapObject.addProperty((String) key, parameters[i]);
				
			} else
			{
				// A type other than "string", "int" or "base64Binary" adds no property for this
				// key, but i still advances, so later values keep their pairing.
				String objectType = nodeList.get(key);
				if (objectType.equals("string"))
				{
					soapObject.addProperty((String) key, parameters[i]
							.toString());
				}
				if (objectType.equals("int"))
				{
					try
					{
						// A value whose text is "42" becomes Integer 42. Text such as "4.2" throws
						// NumberFormatException, which is printed and then rethrown to the caller.
						soapObject.addProperty((String)key, Integer
								.valueOf(parameters[i].toString()));
						System.out.println("执行到");
					} catch (NumberFormatException e)
					{
						System.out.println("出错了1");
						throw e;
					}
				}
				if (objectType.equals("base64Binary"))
				{
					// The value is added as its toString() text, exactly as for "string".
					soapObject.addProperty((String)key, parameters[i].toString());
				}
			}

			i++;
		}
	}

}
