/* Stand-in for the MSA OAID native library (libmsaoaidsec.so): it only has to load, so
   System.loadLibrary("msaoaidsec") succeeds; the ids come from the Java stand-in MdidSdkHelper.
   Build: gcc -shared -fPIC -O2 -o target/native/libmsaoaidsec.so stubs/native/msaoaidsec.c */
#define JNI_VERSION_1_6 0x00010006

__attribute__((visibility("default"))) int JNI_OnLoad(void *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
