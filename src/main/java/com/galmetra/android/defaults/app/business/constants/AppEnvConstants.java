package com.galmetra.android.defaults.app.business.constants;

public class AppEnvConstants {
    /**
     * The platform server, "host:port"; runs and tests point it at this machine.
     */
    public static String host = "127.0.0.1:8080";
}
