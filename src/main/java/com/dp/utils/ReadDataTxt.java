/*
 * Loads province, city and district lists from comma-separated UTF-8 asset files into collections
 * the caller passes in, and returns those same collections. readTxt appends one Address per line
 * from fields pk,name. readCityTxt and readRegionTxt group lines of the form key,pk,name into
 * lists keyed by the first field. Any exception ends that read and is printed; entries added
 * before it stay in place.
 */
package com.dp.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 读取省市区 文件
 */
public class ReadDataTxt {

	List<Address> listPro;

	public Map<String,List<Address>> mapRegion;

	Map<String,List<Address>> mapCity;

	/**
	 * listProvince must be non-null; nothing is cleared first, so repeated calls or repeated lines
	 * add duplicates.
	 */
	public static List<Address> readTxt(Context context, List<Address> listProvince){

		BufferedReader reader = null;
		try {

			InputStream is = context.getResources().getAssets().open("province.txt");
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String data = reader.readLine();

			while (data != null) {
				// A line with fewer than two fields throws ArrayIndexOutOfBoundsException, caught
				// below, which stops reading at that line.
				String[] pro = data.split(",");
				Address address = new Address();
				address.setPk(pro[0]);
				address.setName(pro[1]);
				listProvince.add(address);

				data = reader.readLine();

			}
			// The finally block closes the reader again; closing an already closed BufferedReader
			// has no effect.
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return listProvince;

	}

	/**
	 * cityMap must be non-null and mutable; its existing lists are appended to, not replaced.
	 */
	public static Map<String,List<Address>> readCityTxt(Context context,Map<String,List<Address>> cityMap){

		BufferedReader reader = null;
		try {

			InputStream is = context.getResources().getAssets().open("city.txt");
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String data = reader.readLine();

			while (data != null) {
				// Each line needs at least three fields; a shorter one throws and ends the read.
				String[] pro = data.split(",");
				// The lines "p1,c1,X" and "p1,c2,Y" yield p1 mapped to [c1 X, c2 Y], in file
				// order.
				if ( cityMap.containsKey(pro[0])) {
					List<Address> listOld = cityMap.get(pro[0]);
					Address address = new Address();
					address.setPk(pro[1]);
					address.setName(pro[2]);
					listOld.add(address);
					cityMap.put(pro[0],listOld);
				} else {
					List<Address> addsList = new ArrayList<>();
					Address adds = new Address();
					adds.setPk(pro[1]);
					adds.setName(pro[2]);
					addsList.add(adds);
					cityMap.put(pro[0],addsList);
				}
				data = reader.readLine();

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return cityMap;
	}



	/**
	 * Same grouping as readCityTxt, read from region.txt: the first field is the key, and the
	 * second and third become pk and name.
	 */
	public static Map<String,List<Address>> readRegionTxt(Context context,Map<String,List<Address>> regionMap){

		BufferedReader reader = null;
		try {

			InputStream is = context.getResources().getAssets().open("region.txt");
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String data = reader.readLine();

			while (data != null) {
				// A line with fewer than three fields throws here, keeping only the entries read
				// before it.
				String[] pro = data.split(",");
				if ( regionMap.containsKey(pro[0])) {
					List<Address> listOld = regionMap.get(pro[0]);
					Address address = new Address();
					address.setPk(pro[1]);
					address.setName(pro[2]);
					listOld.add(address);
					regionMap.put(pro[0],listOld);
				} else {
					List<Address> addsList = new ArrayList<>();
					Address adds = new Address();
					adds.setPk(pro[1]);
					adds.setName(pro[2]);
					addsList.add(adds);
					regionMap.put(pro[0],addsList);
				}

				data = reader.readLine();

			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return regionMap;
	}
}
