package com.bralalin.model;

public class Upgrade{

	public long id;
	public long createDate;
	public long modifyDate;
	public String versionCode;
	public String versionName;
	public String versionContent;
	public String versionSize;
	public String downloadUrl;

}
