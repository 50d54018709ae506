/*
 * True only for a non-null string not empty after trim().
 */
package com.lorrolix.common.utils;

public class TextUtils{

	/**是否不为空
	 */
	public static boolean isNotBlank(String str){
		if(str!=null&&!"".equals(str.trim())){
			return true;
		}
		return false;
	}

}
