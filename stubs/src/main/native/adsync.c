/*
 * Stand-in for the native Active Directory libraries libadsync and libadexport: every native
 * method of DirectoryFacade and IDMADDataExtractManager is forwarded to
 * stubs.adsync.Directory.call(name, args), which serves the directory (see that class).
 * Built by stubs/pom.xml into stubs/target/native/liblibadsync.so and liblibadexport.so.
 */
#include <jni.h>
#include <stdarg.h>

static jobject box_long(JNIEnv *env, jlong value)
{
    jclass c = (*env)->FindClass(env, "java/lang/Long");
    return (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", "(J)Ljava/lang/Long;"), value);
}

static jlong unbox_long(JNIEnv *env, jobject value)
{
    if (value == NULL)
        return 0;
    return (*env)->CallLongMethod(env, value, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, value), "longValue", "()J"));
}

static jint unbox_int(JNIEnv *env, jobject value)
{
    if (value == NULL)
        return 0;
    return (*env)->CallIntMethod(env, value, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, value), "intValue", "()I"));
}

static jobject call(JNIEnv *env, const char *name, int count, ...)
{
    jclass directory = (*env)->FindClass(env, "stubs/adsync/Directory");
    if (directory == NULL)
        return NULL;
    jobjectArray args = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/Object"), NULL);
    va_list ap;
    va_start(ap, count);
    for (int i = 0; i < count; i++)
        (*env)->SetObjectArrayElement(env, args, i, va_arg(ap, jobject));
    va_end(ap);
    jmethodID m = (*env)->GetStaticMethodID(env, directory, "call", "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
    return (*env)->CallStaticObjectMethod(env, directory, m, (*env)->NewStringUTF(env, name), args);
}

#define FACADE(name) Java_com_hp_nis_idm_idmimport_server_DirectoryFacade_##name

JNIEXPORT jstring JNICALL FACADE(nativeGetDefaultDomainName)(JNIEnv *env, jclass cls)
{
    return call(env, "nativeGetDefaultDomainName", 0);
}

JNIEXPORT jobject JNICALL FACADE(nativeFindGroupMembers)(JNIEnv *env, jobject self, jobject connection, jstring dn)
{
    return call(env, "nativeFindGroupMembers", 2, connection, dn);
}

JNIEXPORT jstring JNICALL FACADE(nativeNextMember)(JNIEnv *env, jobject self, jobject connection, jobject handle)
{
    return call(env, "nativeNextMember", 2, connection, handle);
}

JNIEXPORT jobject JNICALL FACADE(nativeNext)(JNIEnv *env, jobject self, jobject connection, jobject handle, jobject record)
{
    return call(env, "nativeNext", 3, connection, handle, record);
}

JNIEXPORT jobject JNICALL FACADE(nativeFindGroups)(JNIEnv *env, jobject self, jobject connection)
{
    return call(env, "nativeFindGroups", 1, connection);
}

JNIEXPORT jobject JNICALL FACADE(nativeFindUsers)(JNIEnv *env, jobject self, jobject connection)
{
    return call(env, "nativeFindUsers", 1, connection);
}

JNIEXPORT jobject JNICALL FACADE(nativeFindUser)(JNIEnv *env, jobject self, jobject connection, jstring dn)
{
    return call(env, "nativeFindUser", 2, connection, dn);
}

JNIEXPORT jint JNICALL FACADE(nativeRunSynchronization)(JNIEnv *env, jobject self, jobject connection, jobject queuer)
{
    return unbox_int(env, call(env, "nativeRunSynchronization", 2, connection, queuer));
}

JNIEXPORT void JNICALL FACADE(nativeStopSynchronization)(JNIEnv *env, jobject self, jobject connection)
{
    call(env, "nativeStopSynchronization", 1, connection);
}

JNIEXPORT jstring JNICALL FACADE(nativeGetDomainName)(JNIEnv *env, jobject self, jlong context)
{
    return call(env, "nativeGetDomainName", 1, box_long(env, context));
}

JNIEXPORT jlong JNICALL FACADE(nativeOpenConnection)(JNIEnv *env, jobject self, jstring domain, jstring user, jstring password, jobjectArray hosts)
{
    return unbox_long(env, call(env, "nativeOpenConnection", 4, domain, user, password, hosts));
}

JNIEXPORT jlong JNICALL FACADE(nativeCloseConnection)(JNIEnv *env, jobject self, jlong context)
{
    return unbox_long(env, call(env, "nativeCloseConnection", 1, box_long(env, context)));
}

JNIEXPORT void JNICALL FACADE(nativeDeleteContext)(JNIEnv *env, jobject self, jlong context)
{
    call(env, "nativeDeleteContext", 1, box_long(env, context));
}

JNIEXPORT jint JNICALL Java_com_hp_nis_idm_idmimport_server_IDMADDataExtractManager_extractADData(JNIEnv *env, jobject self, jstring xmlFile, jlong groupFilter, jstring logFile)
{
    return unbox_int(env, call(env, "extractADData", 4, self, xmlFile, box_long(env, groupFilter), logFile));
}
