client
[IDMImportClientComp]
CLASS=com.hp.nis.idm.idmimport.client.IDMImportClientComp
TRACER_CATEGORY=IDM
TRACER_PROPERTY=IDM.IDMImportClient
TRACER_NAME=IDMImportClient
