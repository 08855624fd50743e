package com.melneza.livemall.base;

public class FileProviderConfig {

    /**
     * Resolves to "com.melneza.livemall.fileprovider" and must match the declared provider
     * authority.
     */
    public static String fileProviderAuthority = String.format("%1$s.fileprovider", "com.melneza.livemall");
}
