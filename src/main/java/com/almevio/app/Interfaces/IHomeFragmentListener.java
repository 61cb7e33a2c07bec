/*
 * Fragments reach their host activity through this contract instead of casting to it: switching
 * screens, reading the cart count, applying an offer, and reporting the results of login,
 * registration and onReviewAddedSuccessfully. The int logInPendingAction is carried through login
 * and registration and names the screen to open once the user is in.
 * HomeActivity.openPendingAction maps each code to its screen.
 */
package com.almevio.app.Interfaces;

import takeaway.com.takeawaydomainframework.dao.AddressVO;
import takeaway.com.takeawaydomainframework.dao.OffersVO;

/**
 * Navigation the home screens ask of their activity (HomeActivity implements it).
 */
public interface IHomeFragmentListener {
    void applyOffer(OffersVO offersVO);

    int getNumberOfItemsInCart();

    void navigateConnectMoncardoScreen();

    void navigateShowMoncardoScreen(String formattedGlobalId, String qrcodeUri, String balance, String cardId);

    void navigateToAddReviewFragment();

    void navigateToAddressAddEdit(IDestroyFragment caller, boolean isEdit, AddressVO address);

    void navigateToCartDetailsFragment();

    void navigateToDashboardFragment();

    void navigateToForgotFragment();

    void navigateToForgotResetPasswordFragment();

    void navigateToOrdersFragment();

    void navigateToRegisterFragment(int logInPendingAction);

    void navigateToUpdatePasswordFragment();

    void onReviewAddedSuccessfully();

    void onUserLogInSucceed(int logInPendingAction);

    void onUserRegistrationSucceed(int logInPendingAction);
}
