/*
 * Holds the current Locale and an I18NBundle fetched from resourceUtils at
 * CommonConstants.stringsFilePath. The bundle is fetched on first use and kept until clearBundle
 * runs; setLocale does not clear it.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.utils.I18NBundle;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;

import java.util.Locale;
import java.util.MissingResourceException;

public class LocaleManager {
    private I18NBundle bundle;
    
    private Locale locale;
    
    public String getLocaleName(){
        return getLocale().getLanguage();
    }
    
    /** A key with no entry gives null, so callers can fall back to a text of their own. */
    public String getString(String key) {
    	try {
    		return getBundle().get(key);
    	} catch (MissingResourceException e) {
    		return null;
    	}
	}
    
    public String getFormattedString(String key,Object... args){
    	// Unlike getString, a missing key is not caught here, so I18NBundle's
    	// MissingResourceException reaches the caller.
    	return getBundle().format(key,args);
    }
    
    public void setLocale(Locale locale) {
	    this.locale = locale;
    }
    
    public Locale getLocale() {
        // With no locale set, the JVM default is taken and stored, so later changes to the default
        // are not seen here.
        if(locale == null){
            locale = Locale.getDefault();
        }
        
        return locale;
    }

	public void clearBundle() {
		this.bundle=null;
	}

	public I18NBundle getBundle() {
        if(bundle==null){
        	bundle=LorroLix.resourceUtils.get(CommonConstants.stringsFilePath, I18NBundle. class);
        }
        
		return bundle;
	}

}
