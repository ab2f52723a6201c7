/*
 * Case-insensitive property bag backed by one HashMap: every getter and setter lowercases the name
 * first, so set("UserName", x) and getString("USERNAME") meet at the key "username". Typed getters
 * cast the stored object, so reading a key through the wrong type throws ClassCastException.
 * Nested beans and lists are stored as ordinary values, and the two-argument list getters fetch a
 * nested FunBean first and then read the list from it.
 */
package com.selvabex.beans;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FunBean {

	/**
	 * Holds every value; the setters skip null values, so no key maps to null.
	 */
	private HashMap<String, Object> paraMap = new HashMap<String, Object>();

	public FunBean() {
	}

	public String getString(String name) {
		// A missing key returns null, and a null name throws NullPointerException from
		// toLowerCase.
		String ret = (String) paraMap.get(name.toLowerCase());
		if (ret == null)
			ret = null;
		else
			ret = (String) ret;
		return ret;
	}
	
	public Long getLong(String name) {
		Long ret = (Long) paraMap.get(name.toLowerCase());
		if (ret == null)
			ret = null;
		else
			ret = (Long) ret;
		return ret;
	}
	
	public Integer getInt(String name) {
		Integer ret = (Integer) paraMap.get(name.toLowerCase());
		if (ret == null)
			ret = null;
		else
			ret = (Integer) ret;
		return ret;
	}
	
	public Double getDouble(String name) {
		Double ret = (Double) paraMap.get(name.toLowerCase());
		if (ret == null)
			ret = null;
		else
			ret = (Double) ret;
		return ret;
	}
	
	public Date getDate(String name) {
		Date ret = (Date) paraMap.get(name.toLowerCase());
		if (ret == null) {
			ret = null;
		} else {
			ret = (Date) ret;
		}
		return ret;
	}
	
	public void setString(String name, String value ) {
		// A null value is ignored and leaves any earlier value for that name in place, so remove
		// is the way to clear a key. A null name is put under the HashMap null key.
		if( value != null )
			paraMap.put( name == null ? null : name.toLowerCase(), value ); 
	}
	public void setDouble(String name, Double value ) {
		if( value != null)
			paraMap.put( name.toLowerCase() , value );
	}
	
	public void setLong(String name, Long value ) {
		if( value != null)
			paraMap.put( name.toLowerCase() , value );
	}
	
	public void setInt(String name, Integer value ) {
		if( value != null)
			paraMap.put( name.toLowerCase() , value );
	}
	
	public void setDate(String name, Date value ) {
		if( value != null)
			paraMap.put( name.toLowerCase() , value );
	}
	public void set(String name, Object value) {
		if (value != null) {
			paraMap.put(name.toLowerCase(), value);
		}
	}

	public void remove(String name) {
		paraMap.remove(name.toLowerCase());
	}

	public Object get(String name) {
		Object ret = paraMap.get(name.toLowerCase());
		return ret;
	}

	public Iterator<String> keys() {
		return paraMap.keySet().iterator();
	}

	public void clear() {
		this.paraMap.clear();
	}

	public FunBean getModel(String name) {
		FunBean ret = (FunBean) paraMap.get(name.toLowerCase());
		if (ret == null) {
			ret = null;
		} else {
			ret = (FunBean) ret;
		}
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public List<FunBean> getList(String name) {
		Object listObj = paraMap.get(name.toLowerCase());
		// The stored list itself is returned, so changes to it show in this bean. For a missing
		// key a new empty list is returned that is not stored, so adding to it changes nothing
		// here.
		return listObj == null ? new ArrayList<FunBean>() : (List<FunBean>) listObj;
	}
	
	/**
	 * Example: getList("Data", "Rows") reads the FunBean under "data" and returns its "rows" list,
	 * or an empty list if either key is missing.
	 */
	public List<FunBean> getList(String listName, String name) {
		FunBean listObj = this.getModel(listName);
		return listObj == null ? new ArrayList<FunBean>() : listObj.getList(name);
	}
	
    @SuppressWarnings("unchecked")
	public List<String> getStringList(String name) {
    	Object listObj = paraMap.get(name.toLowerCase());
        return listObj == null ? new ArrayList<String>() : ((List<String>) listObj);
    }
    
	public List<String> getStringList(String listName, String name) {
		FunBean listObj = this.getModel(listName);
		return listObj == null ? new ArrayList<String>() : listObj.getStringList(name);
	}
	
	@SuppressWarnings("unchecked")
	public List<Integer> getIntegerList(String name) {
		Object listObj = paraMap.get(name.toLowerCase());
		return listObj == null ? new ArrayList<Integer>() : ((List<Integer>) listObj);
	}
	
	public List<Integer> getIntegerList(String listName, String name) {
		FunBean listObj = this.getModel(listName);
		return listObj == null ? new ArrayList<Integer>() : listObj.getIntegerList(name);
	}
}
