// Stand-in for Google Play services' AccountPicker: the Intent of the account chooser, for startActivityForResult.
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class AccountPicker {

	// The chooser answers with the extras "authAccount" and "accountType".
	public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
			String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
			String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
		// All other arguments are dropped, unlike the real picker.
		return new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT")
				.putExtra("allowableAccountTypes", allowableAccountTypes);
	}
}
