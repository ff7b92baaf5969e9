/*
 * Stand-in for libphotoprocessing, the editor's native photo library (not served).
 * CSGPG3198_3198_EditActivity loads it with System.loadLibrary("photoprocessing") and nothing
 * calls into it, so the library is empty. build/android.py compiles it for this machine into
 * target/native, which the tests' java.library.path names.
 */
