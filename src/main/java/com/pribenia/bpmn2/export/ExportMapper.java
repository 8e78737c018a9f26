/*
 * Keeps a map from object ID to exported DOM node, so ExportEngine can tell which objects the
 * current document already contains; a repeated ID replaces the earlier entry.
 */
package com.pribenia.bpmn2.export;

import java.util.HashMap;
import java.util.Map;

class ExportMapper {

	public Map<String,Object> exportedObjectMap;
	
	public ExportMapper(){
		super();
		exportedObjectMap = new HashMap<String,Object>();
	}
	
	public void addExportedObject(String sId,Object oDOMObject){
		exportedObjectMap.put(sId,oDOMObject);		
	}
	
	public Object findExportedObject(String sId){
		
		return exportedObjectMap.get(sId);
	}
	public boolean containsMegaObjectId(String sId){
		
		return exportedObjectMap.containsKey(sId);
	}
}
