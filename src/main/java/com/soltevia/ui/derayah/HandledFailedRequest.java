/*
 * Reacts to a server response as soon as it is constructed. A failed response shows a sticky error
 * dialog with the server's message and a contact hint. An invalid-token flag starts
 * re-authentication through the service. If re-authentication fails, the same kind of dialog is
 * posted; if it succeeds, an SMS verification dialog is shown. The two checks are independent, so
 * one response can trigger both.
 */
package com.soltevia.ui.derayah;

import com.soltevia.R;
import com.soltevia.datasource.derayah.DerayahService;
import com.soltevia.datasource.derayah.ResponseObject;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;

import org.greenrobot.eventbus.EventBus;

public class HandledFailedRequest {
	public HandledFailedRequest(ResponseObject rsp, DerayahService ds) {
		//HANDLE FAILED REQUEST
		if (!rsp.success) {
			String title = MainActivity.getAppContext().getString(R.string.derayah_error);
			String msg = rsp.errorMessage + "\n\n" + MainActivity.getAppContext().getString(R.string.please_contact_derayah);
			EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, msg));
		}

		//CHECK FOR INVALID TOKEN
		if (rsp.invalidToken) {
			ds.reAuthenticateUser(new DerayahService.ReAuthenticateResponse() {
				@Override
				public void onReAuthenticateResponse(ResponseObject responseObject) {
					if (!responseObject.success) {
						String title = MainActivity.getAppContext().getString(R.string.derayah_error);
						String msg = responseObject.errorMessage + "\n\n" + MainActivity.getAppContext().getString(R.string.please_contact_derayah);
						EventBus.getDefault().postSticky(new MainActivityEvents.ShowInformationMessageDialog(title, msg));
						return;
					}
					DerayahSMSVerificationDialog derayahSMSVerificationDialog = new DerayahSMSVerificationDialog();

					EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(derayahSMSVerificationDialog));
				}
			});
		}
	}
}
