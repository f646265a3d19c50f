#include <jni.h>

// The app's ad ids and keys live here, away from the Java code. Each part is the placeholder "0":
// AD Mob :: Pub id :: App id :: Banner ID :: Interstitial Id :: native ad ID :: MERCHANT ID IN APP
// :: PUBLIC KEY IN APP :: FIRE BASE KEY
extern "C" JNIEXPORT jstring JNICALL
Java_com_garrilio_dj_namemixer_FireBaseInitializeApp_StringADMobCode(JNIEnv *env, jobject /* this */) {
    return env->NewStringUTF("0::0::0::0::0::0::0::0");
}

// FB :: FB Banner :: FB Native :: Interstitial Id
extern "C" JNIEXPORT jstring JNICALL
Java_com_garrilio_dj_namemixer_FireBaseInitializeApp_StringFBCode(JNIEnv *env, jobject /* this */) {
    return env->NewStringUTF("0::0::0");
}
