/*
 * Intercepts bindService on Robolectric's ContextImpl shadow. The live Phone first serves pending
 * starts and creates the bound service, then Robolectric's own binding delivers the connection.
 */
package com.elvero.music;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Part of the phone: binding with BIND_AUTO_CREATE creates the service before the connection is
 * delivered, as the system does. Robolectric alone delivers it without any service.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class PhoneContextShadow extends ShadowContextImpl {

	@Implementation
	@Override
	protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
		// The flags are not examined, so any bind naming a component creates its service. With no
		// Phone constructed, binding behaves as in plain Robolectric.
		if (Phone.current != null) {
			Phone.current.createForBind(intent);
		}
		return super.bindService(intent, connection, flags);
	}
}
