client
[IDMImportCommandLineComponent]
CLASS=com.hp.nis.idm.idmimport.client.IDMImportCommandLineComponent
