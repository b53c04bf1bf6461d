/*
 * Holds only the shared "autorynek" logger, which the notifier uses for webhook warnings.
 */
package com.sytetor.autorynek;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AutoRynekMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("autorynek");

    private AutoRynekMod() {
    }
}
