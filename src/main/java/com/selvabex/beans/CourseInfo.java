/*
 * Mutable course entry read and written through getter and setter pairs. The course name, id and
 * url accessors work on the school-named fields: getCourseName and setCourseName use schoolname,
 * getCourseId uses schoolid, and getUrl uses schoolurl. Every field starts as an empty string,
 * zero or false, so a string getter returns null only after a setter has stored null.
 */
package com.selvabex.beans;

public class CourseInfo {
	    private String schoolname = "";
		
		private String schoolid = "";
		
		private String schoolurl = "";
		
		private String schoolservice = "";
		
		private String schoollogo = "";
		
		/**
		 * Has its own getter and setter pair and is separate from schoollogo.
		 */
		private String logPath = "";
	    
	    private int imageId = 0;
	    
	    private int itemSize =0;
	    
	    private String islast ="";
	    
	    private int size = 0;
	    
	    /**
	     * Read through isSelected and written through setSelected; it starts false.
	     */
	    private boolean isSelected = false;

	public String getLogPath() {
		return logPath;
	}

	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}

	public String getCourseName() {
			return schoolname;
		}

		public void setCourseName(String courseName) {
			this.schoolname = courseName;
		}

		public String getCourseId() {
			return schoolid;
		}

		public void setCourseId(String courseId) {
			this.schoolid = courseId;
		}

	    public String getIslast() {
			return islast;
		}

		public void setIslast(String islast) {
			this.islast = islast;
		}


	    public int getItemSize() {
			return itemSize;
		}

		public void setItemSize(int itemSize) {
			this.itemSize = itemSize;
		}

		public int getImageId() {
	        return imageId;
	    }

	    public void setImageId(int imageId) {
	        this.imageId = imageId;
	    }

	    public int getSize() {
	        return size;
	    }

	    public void setSize(int size) {
	        this.size = size;
	    }

	    public boolean isSelected() {
	        return isSelected;
	    }

	    public void setSelected(boolean isSelected) {
	        this.isSelected = isSelected;
	    }

	    public String getUrl() {
			return schoolurl;
		}

		public void setUrl(String url) {
			this.schoolurl = url;
		}
		
		public String getSchoolservice() {
			return schoolservice;
		}

		public void setSchoolservice(String schoolservice) {
			this.schoolservice = schoolservice;
		}

		public String getSchoollogo() {
			return schoollogo;
		}

		public void setSchoollogo(String schoollogo) {
			this.schoollogo = schoollogo;
		}
}
