package com.pribenia.bpmn2.importation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;

public class ImportUtilities {
	
	/**
	 * Loads the provided File byte by byte, each byte becoming one character.
	 * The result is a String
	 * @param file
	 * @return The provided file's contents as String, or null if reading fails
	 */
	public static String loadFile(File file){
		try{
			BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));
			StringWriter stringWriter = new StringWriter();
			int c;
			// read() yields 0 to 255, or -1 at end. Each value is written as the char with that
			// code, with no charset decoding, so byte 0xE9 becomes U+00E9 and a two-byte UTF-8
			// character becomes two chars.
			while((c = inputStream.read())!=-1){
				stringWriter.write(c);
			}
			stringWriter.flush();
			stringWriter.close();
			inputStream.close();
			return stringWriter.toString();
		} catch(IOException e){
			e.printStackTrace();
		}			
		return null;
	}
	
	/**
	 * Checks if the uri provided is valid for the prefix provided.
	 * The uri can also be empty.
	 * @param prefix
	 * @param uri
	 * @return true if the uri matches the prefix's namespace or is empty, false otherwise
	 */
	public static boolean checkUri(String prefix, String uri){
		// Neither argument may be null. The prefix match is exact and case-sensitive, so "BPMN" or
		// "xsi" returns false.
		if(prefix.equals(ImportConstants.xmlPrefixBpmn)){
			return uri.equals(ImportConstants.xmlNamespaceModelValue) || uri.isEmpty() ? true : false;
		}
		else if(prefix.equals(ImportConstants.xmlPrefixBpmnDi)){
			return uri.equals(ImportConstants.xmlNamespaceBpmnDiValue) || uri.isEmpty() ? true : false;
		}
		else if(prefix.equals(ImportConstants.xmlPrefixDc)){
			return uri.equals(ImportConstants.xmlNamespaceDcValue) || uri.isEmpty() ? true : false;
		}
		else if(prefix.equals(ImportConstants.xmlPrefixDi)){
			return uri.equals(ImportConstants.xmlNamespaceDiValue) || uri.isEmpty() ? true : false;
		} else {
			return false;
		}
	}
	
}
