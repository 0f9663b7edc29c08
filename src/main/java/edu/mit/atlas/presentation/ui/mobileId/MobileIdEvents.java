package edu.mit.atlas.presentation.ui.mobileId;

import com.selbevia.origo.OrigoKeysApiFacade;

/**
 * Actions on the host that the mobile ID fragment calls back into.
 */
public interface MobileIdEvents
{
    OrigoKeysApiFacade getKeysApiFacade();

    //  --  In some cases we may have to delay registration
    void initiateRegistration(int delay);
    void resetMobileId();
}
