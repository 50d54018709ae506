/*
 * Lazily loads one properties file from internal storage on the first getInstance call and answers
 * lookups from it. configFileName must be set before that first call to take effect.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Properties;

public class ConfigManager {
    private static ConfigManager instance;
    
    public static String configFileName="config.properties";
        
    private Properties properties;
        
    public synchronized static ConfigManager getInstance(){
        if(instance==null){
            instance=new ConfigManager();

            instance.properties = instance.loadProperties(Gdx.files.internal(configFileName));
        }
        
        return instance;
    }

    public String getProperty(String propertyKey){
        // A key that is not present gives null.
        return (String)properties.get(propertyKey);
    }

    public Properties loadProperties(FileHandle fileHandle) {
        return PropertiesUtils.load(fileHandle);
    }
}
