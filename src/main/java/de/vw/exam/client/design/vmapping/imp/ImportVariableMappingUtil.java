package de.vw.exam.client.design.vmapping.imp;

import de.vw.exam.client.design.vmapping.internal.MappingPlugin;
import de.vw.exam.client.design.vmapping.preferences.MappingPreferenceConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Util-Methods used by the import-part of VariableMapping.<br />
 *
 */
public class ImportVariableMappingUtil {
    /** Extension for .protocol.html-FileDialog*/
    public static final String PROTOCOL_EXT = ".protocol.html";
    
    /** Wildcard for AvailableProtocolExtensions in OpenFileDialog*/
    public static final String X_PROTOCOL_EXT = "*" + ImportVariableMappingUtil.PROTOCOL_EXT;
    
    /* Prevent instantiation */
    private ImportVariableMappingUtil(){
        //nothing to do
    }
    
    /**
     * Returns the File in the specified filePath. <br />
     * Or null, if the Path is null, empty or not a directory.
     * @return directory path in AbsolutePathSystem, or null.  
     */
    public static File getPrefProtocolDirectory(){
    	File ret = null;
    	// An unset value gives an empty string from the preference store, so the empty check is
    	// what matters here.
    	String filePath = MappingPlugin.getDefault().getPreferenceStore().getString(MappingPreferenceConstants.PROTOCOL_PATH);
    	if (filePath != null && !filePath.isEmpty()){
    		ret = new File(filePath);
    		// Return ret only, if the File is a valid directory
    		if (!ret.isDirectory()){
    			ret = null;
    		}
    	}
    	return ret;
    }
    
    /**
     * Generate a protocol-filename in the directory specified in the prefs for the given constant filename-part.
     * @param prefix the desired filename-prefix
     * @return the file or null. If no directory for protocol is specified in prefs or the directory do not exists, null is returned.
     */
    public static String getProtocolFileByCurrentTime(String prefix){
    	File pDir = getPrefProtocolDirectory();
    	return ImportVariableMappingUtil.getProtocolFileByCurrentTime(prefix, pDir);    	
    }
    
    /**
     * Generate a protocol-filename in the given directory, using the prefix and a datetimestring.
     * @param prefix the prefix for the filename
     * @param pDir the directory for the file
     * @return the created filepath or null
     */
    public static String getProtocolFileByCurrentTime(String prefix, File pDir){
        String ret = null;    	
    	// Without a protocol directory the result is null, and the wizard page then leaves the
    	// protocol field unchanged.
    	if (pDir != null){
    		String subFix = ImportVariableMappingUtil.getCurrentTimeForImport();
    		
        	// Example: prefix "engine_" gives "engine___yyyyMMdd_HHmmss.protocol.html" (three
        	// underscores) inside pDir.
        	File pFile = new File(pDir,
        						  prefix
        						  + subFix
        						  + ImportVariableMappingUtil.PROTOCOL_EXT);
        	ret = pFile.getAbsolutePath();
    	}    	
    	return ret;    	
    }
    
    /**
     * generate a String containing a short timestamp for the protocol-filename.
     * 
     * @return the current timestring
     */
    public static String getCurrentTimeForImport(){
    	// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
    	// Resolution is one second, so two calls within the same second give the same name.
    	SimpleDateFormat fmt = new SimpleDateFormat("__yyyyMMdd_HHmmss");
    	return fmt.format(new Date());
    }
}
