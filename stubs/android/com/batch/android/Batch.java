package com.batch.android;

import java.util.UUID;

/**
 * Stand-in for the Batch push SDK (not served by any registry here): only the installation id
 * that the app reads. The id is made once per process, as the SDK gives one id per install.
 */
public final class Batch {

    private Batch() {
    }

    public static final class User {

        /**
         * A fresh UUID in every process, whereas the SDK keeps its installation id across
         * launches.
         */
        private static final String INSTALLATION_ID = UUID.randomUUID().toString();

        private User() {
        }

        public static String getInstallationID() {
            return INSTALLATION_ID;
        }
    }
}
