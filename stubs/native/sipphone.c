/*
 * Stand-in for the native SIP phone library (libsipphone) that SipPhoneJNI loads; the device's SIP
 * stack is not rebuilt here. It exports every native method of SipPhoneJNI. SIPPhoneInitialize
 * reads the "key=value|..." string: with a sipserver and a sipaccount it reports NOTIFY_LOGIN_SUCC
 * (1001) through SipPhoneJNI.onMessage and returns 0, otherwise it reports NOTIFY_LOGIN_FAIL (1002)
 * and returns -1. The other calls return 0. Events from the network (calls, hang-ups, INFO) are
 * played by calling SipPhoneJNI.onMessage from Java, as this library would.
 */
#include <jni.h>
#include <string.h>

#define NOTIFY_LOGIN_SUCC 1001
#define NOTIFY_LOGIN_FAIL 1002

/* The value of key in "k=v|k=v" copied into out, or 0 when the key is missing or empty. */
static int param_value(const char *params, const char *key, char *out, size_t size)
{
    size_t keylen = strlen(key);
    const char *p = params;
    while (p && *p) {
        const char *end = strchr(p, '|');
        size_t len = end ? (size_t)(end - p) : strlen(p);
        if (len > keylen && strncmp(p, key, keylen) == 0 && p[keylen] == '=') {
            size_t vlen = len - keylen - 1;
            if (vlen == 0 || vlen >= size) {
                return 0;
            }
            memcpy(out, p + keylen + 1, vlen);
            out[vlen] = '\0';
            return 1;
        }
        p = end ? end + 1 : NULL;
    }
    return 0;
}

static void on_message(JNIEnv *env, jclass cls, int type, const char *arg)
{
    jmethodID method = (*env)->GetStaticMethodID(env, cls, "onMessage", "(ILjava/lang/String;)V");
    if (method != NULL) {
        (*env)->CallStaticVoidMethod(env, cls, method, type, (*env)->NewStringUTF(env, arg));
    }
}

JNIEXPORT jint JNICALL Java_com_talletia_sipphone_android_jni_SipPhoneJNI_SIPPhoneInitialize(
        JNIEnv *env, jclass cls, jstring sipphone)
{
    char server[512];
    char account[256];
    const char *params = sipphone ? (*env)->GetStringUTFChars(env, sipphone, NULL) : NULL;
    int ok = params && param_value(params, "sipserver", server, sizeof server)
            && param_value(params, "sipaccount", account, sizeof account);
    if (params) {
        (*env)->ReleaseStringUTFChars(env, sipphone, params);
    }
    on_message(env, cls, ok ? NOTIFY_LOGIN_SUCC : NOTIFY_LOGIN_FAIL, ok ? account : "");
    return ok ? 0 : -1;
}

#define RETURN_ZERO(name) \
    JNIEXPORT jint JNICALL Java_com_talletia_sipphone_android_jni_SipPhoneJNI_##name( \
            JNIEnv *env, jclass cls) { return 0; }
#define RETURN_ZERO_STRING(name) \
    JNIEXPORT jint JNICALL Java_com_talletia_sipphone_android_jni_SipPhoneJNI_##name( \
            JNIEnv *env, jclass cls, jstring value) { return 0; }

RETURN_ZERO(SIPPhoneUnInit)
RETURN_ZERO(SIPPhoneHungupAndBye)
RETURN_ZERO(SIPPhoneResetCall)
RETURN_ZERO(SIPPhoneAccept)
RETURN_ZERO(SIPPhoneRejectCall)
RETURN_ZERO_STRING(SIPPhoneSetLogPath)
RETURN_ZERO_STRING(SIPPhoneSetFilePath)
RETURN_ZERO_STRING(SIPPhoneSendInfo)
RETURN_ZERO_STRING(SIPPhoneSetRecordFileName)

JNIEXPORT jint JNICALL Java_com_talletia_sipphone_android_jni_SipPhoneJNI_SIPPhoneAcceptNegoType(
        JNIEnv *env, jclass cls, jint type)
{
    return 0;
}
