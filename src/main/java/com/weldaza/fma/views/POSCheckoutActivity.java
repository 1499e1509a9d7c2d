/*
 * Runs a point-of-sale checkout screen for a service, a product, a package or a contract,
 * optionally tied to a class, appointment or enrollment read from intent extras or saved state. On
 * resume it asks CartPresenter for the payment configuration, which leads to a cart being created
 * or refreshed; each loaded cart is either paid at once with automatic payments or bound to the
 * views so the shopper can pick payments. The presenter's callbacks are attached in onResume and
 * presenter.clearCallbacks is called in onPause. Shared state sits in posCache (cart, payment
 * methods, consumption map) and in the flags awaitingPayment, scaPending, returnedFromSca and
 * paymentHandled, which choose what onResume does. Checkout goes through the presenter, a Stripe
 * PaymentSheet or Google Pay flow, or an authentication custom tab, and ends with result code 555
 * or 667.
 */
package com.weldaza.fma.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import alert.AlertBuilder;

import analytics.BreadcrumbState;
import analytics.EventTracker;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.preference.PreferenceManager;

import app.breadcrumbs2.BreadcrumbKey;

import app.api2.LocalDataCache;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.StripeKeyManager;
import com.weldaza.fma.core.di.DevelopmentFlags;
import com.weldaza.fma.exception.PaymentAuthenticationFailure;
import com.weldaza.fma.feature.book.appointment.domain.interactor.AppointmentAvailabilityInteractor;
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel;
import com.weldaza.fma.feature.buy.PosCheckoutViewModel;
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity;
import com.weldaza.fma.feature.common.navigation.ToolbarKt;
import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId;
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.model.payment.PaymentMethodUIData;
import com.weldaza.fma.model.payment.StripeConfiguration;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.fma.util.ConsumptionMap;
import com.weldaza.fma.util.DialogHelper;
import com.weldaza.fma.util.DialogHelpers;
import com.weldaza.fma.util.DrawableHelper;
import com.weldaza.fma.util.KeyboardUtils;
import com.weldaza.fma.util.POSCache;
import com.weldaza.fma.util.RequestManager;
import com.weldaza.fma.views.fragments.dialogs.InputDialogFragment;
import com.weldaza.fma.views.fragments.dialogs.TimedMessageDialogFragment;
import com.weldaza.fma.views.widgets.BookAndBuyHeader;
import com.weldaza.fma.views.widgets.MiniContractSummaryView;
import com.weldaza.fma.views.widgets.SuccessButton;
import com.weldaza.fma.views.widgets.custom.TotalsRowView;
import com.weldaza.infinitefitnesspeninsula.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartDiscountItem;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartItem;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartItemDiscount;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;
import com.mindbodyonline.connect.utils.POSPaymentUtils;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.dataModels.GiftCard;
import com.mindbodyonline.domain.pos.util.CartItemUtil;
import com.stripe.android.googlepaylauncher.GooglePayLauncher;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import credentials.CredentialsManager;

import databinding.CheckoutUserBinding;

import app.dialog.MessageDialog;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Unit;

import money.MoneyUtils;

import org.koin.androidx.viewmodel.ext.android.ActivityStateVMKt;
import reflection.ClassReferences;
import org.koin.java.KoinJavaComponent;

import app.core.CartPaymentUtils;
import app.core.PaymentHelper;

import app.booking.CartPresenter;

import serialization.MetricsSettings;

/**
 * Implements the presenter's four callback interfaces and RequestManager's callback, so cart,
 * configuration, checkout, gift card and request results are all delivered to this activity.
 */
public class POSCheckoutActivity extends BmaAppCompatActivity implements CartPresenter.CartCallback, CartPresenter.PaymentConfigCallback, CartPresenter.CheckoutCallback, CartPresenter.PaymentMethodCallback, RequestManager.RequestCallback {
   /**
    * One key serves both bundles that readArguments reads, but only onSaveInstanceState writes it,
    * so a fresh intent always yields false and only a recreated activity can come back with
    * awaitingPayment set.
    */
   private static final String UPLOADS_ONGOING_STATE_KEY = POSCheckoutActivity.class.getSimpleName() + ".SAVED_INSTANCE_UPLOADS_ONGOING";
   private CatalogItem catalogItem;
   /**
    * Boxed so that null means no product id was passed; readArguments only assigns it when the key
    * exists, and onSaveInstanceState only writes it when non-null.
    */
   Long productId;
   private CatalogPackage catalogPackage;
   private CartPackage cartPackage;
   private ClassTypeObject classType;
   private Appointment appointment;
   private ClassSchedule classSchedule;
   private CartPresenter presenter;
   private POSCache posCache;
   /**
    * Computed in onCreate as "no contract was passed in"; onDestroy deletes the presenter's cart
    * only while this is true, and onSaveInstanceState clears it so a destroy that follows a state
    * save keeps the cart.
    */
   private boolean isNewCart;
   /**
    * Set whenever payments or a contract purchase are submitted and cleared by
    * refreshCheckoutViews; while true, resumeCheckout neither reloads configuration nor rebinds
    * views.
    */
   private boolean awaitingPayment;
   /**
    * Used as the analytics referrer or screen name, with null turned into an empty string at every
    * use.
    */
   private String region;
   /** The shopper whose cart posCache holds. */
   private IdentityUserId cartClient;

   /**
    * Set when a payment needs extra authentication; finishWithResult then shows a purchase dialog
    * before finishing instead of finishing at once.
    */
   private boolean scaPending;
   /**
    * Set by the scaLauncher result and consumed by the next onResume, which reruns checkout
    * instead of the normal resume path.
    */
   private boolean returnedFromSca;
   /**
    * Receives the boolean from the third callback handed to GooglePayLauncher in setupGooglePay
    * and is forwarded to POSSelectPaymentsActivity; it stays false when Google Pay is never set
    * up.
    */
   private Boolean scaCompleted = false;
   private TextView newPaymentMethodButton;
   private TextView paymentMethodLabel;
   private TextView changePaymentMethodButton;
   private View paymentMethodLayout;
   private TextView appliedGiftCardLabel;
   private TextView appliedGiftCardAmount;
   private TextView appliedPromoCodeLabel;
   private TextView appliedAccountBalanceLabel;
   private TextView appliedAccountBalanceAmount;
   private TextView promoCodeAmountView;
   private Locale locale;

   private MessageDialog giftCardConfirmDialog;
   private MessageDialog accountCreditDialog;
   private MessageDialog addCardDialog;
   private TimedMessageDialogFragment cardAddedDialog;
   private MessageDialog cartFailureDialog;
   private MessageDialog checkoutFailureDialog;
   private MessageDialog errorDialog;
   private MessageDialog todaysTotalDialog;
   private PaymentSheet paymentSheet;
   private GooglePayLauncher googlePayLauncher;
   private InputDialogFragment giftCardDialog;
   private InputDialogFragment promoCodeDialog;
   private DrawableHelper drawableHelper;
   private RelativeLayout appliedGiftCardLayout;
   private RelativeLayout appliedAccountBalanceLayout;
   private RelativeLayout appliedPromoCodeLayout;
   private TextView addGiftCardButton;
   private TextView addPromoCodeButton;
   /**
    * Set by the PaymentSheet and Google Pay result handlers so that the onResume following the
    * closed sheet skips the resume logic exactly once.
    */
   private boolean paymentHandled = false;

   /**
    * Koin state view models, resolved on first getValue; onCreate calls getValue on this one early
    * so it exists before observers are attached.
    */
   private final Lazy<PosCheckoutViewModel> checkoutViewModel = ActivityStateVMKt.stateViewModel(this, null, () -> null, ClassReferences.toKClass(PosCheckoutViewModel.class), null);
   private final Lazy<UserViewModel> userViewModel = ActivityStateVMKt.stateViewModel(this, null, () -> null, ClassReferences.toKClass(UserViewModel.class), null);
   private final Lazy<POSViewModel> posViewModel = ActivityStateVMKt.stateViewModel(this, null, () -> null, ClassReferences.toKClass(POSViewModel.class), null);

   /**
    * Resolved eagerly when the activity is constructed; invoke() returns the currently selected
    * shopper, which resumeCheckout compares with cartClient to spot a shopper change.
    */
   GetSelectedIdentityUserId selectedUserIdUseCase = (GetSelectedIdentityUserId) KoinJavaComponent.get(GetSelectedIdentityUserId.class);

   /**
    * Lazily injected; invoked with Unit to get the value that CartPaymentUtils checks to decide
    * whether alternate payments are enabled.
    */
   private Lazy<AppointmentAvailabilityInteractor> bookingInteractor = KoinJavaComponent.inject(AppointmentAvailabilityInteractor.class);
   /**
    * Attached to every error snackbar on this screen so the checkout button is disabled while a
    * message is visible and enabled again when it is dismissed; checkoutButton is assigned in
    * onCreate before any snackbar can appear.
    */
   private Snackbar.Callback snackbarCallback = new Snackbar.Callback() {
      @Override
      public void onDismissed(Snackbar snackbar, int event) {
         super.onDismissed(snackbar, event);
         checkoutButton.setEnabled(true);
      }

      @Override
      public void onShown(Snackbar snackbar) {
         super.onShown(snackbar);
         checkoutButton.setEnabled(false);
      }
   };

   private DialogHelper dialogHelper;
   private SharedPreferences preferences;
   private CredentialsManager siteManager;
   private BookAndBuyHeader itemHeader;
   private TextView cartTextView;
   private NumberFormat currencyFormat;
   private TotalsRowView totalsView;
   private TextView buyMessageView;
   private SuccessButton checkoutButton;

   /**
    * Set by startCheckout for carts tied to a booking; onCartReady runs it instead of calling
    * finishWithResult directly.
    */
   private Runnable pendingAction;
   private TextView quantityView;
   private MiniContractSummaryView contractSummaryView;
   private View rootView;
   /**
    * Used by openScaTab; its result only sets returnedFromSca, and the ActivityResult itself is
    * ignored.
    */
   private ActivityResultLauncher<Intent> scaLauncher;

   public POSCheckoutActivity() {
      // Registered in the constructor because AndroidX requires activity result registration
      // before the activity reaches the STARTED state.
      scaLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onActivityResultReturned);
   }

   /**
    * True when any of the three booking objects was passed; controls whether the booking header is
    * shown and whether checkout queues pendingAction.
    */
   private boolean hasBookingItem() {
      return classType != null || appointment != null || classSchedule != null;
   }

   /**
    * Picks the display name in a fixed order: contract package, service item, catalog package, and
    * finally the first cart item, the last only when a product id was passed and the cart holds at
    * least one item; null leaves the cart text unchanged.
    */
   private String getItemName() {
      String itemName = null;
      if (cartPackage != null) {
         itemName = cartPackage.getCatalogPackage().getName();
      } else if (catalogItem != null) {
         itemName = catalogItem.getName();
      } else if (catalogPackage != null) {
         itemName = catalogPackage.getName();
      } else if (productId != null && posCache.getCart() != null && posCache.getCart().getItems().length > 0) {
         itemName = posCache.getCart().getItems()[0].getItem().getName();
      }
      return itemName;
   }

   /**
    * Reads the quantity of the first cart item unless this is a contract; returns null for a
    * quantity of 1 so bindSummary hides the view, while for example a quantity of 3 gives the
    * pos_quantity string formatted with 3.
    */
   private String getQuantityLabel() {
      int quantity = 1;
      if (cartPackage == null && posCache.getCart() != null && posCache.getCart().getItems().length > 0) {
         quantity = posCache.getCart().getItems()[0].getQuantity();
      }

      return quantity == 1 ? null : getString(R.string.pos_quantity, quantity);
   }

   /**
    * Called first with the intent extras and then with saved state, so saved values override the
    * intent; every field except productId is reassigned on each call, and missing parcelables
    * become null.
    */
   private void readArguments(Bundle arguments) {
      // Service, package and contract travel as JSON strings, matching what the static intent
      // builders and onSaveInstanceState write.
      catalogItem = MetricsSettings.parseJson(arguments.getString("ShoppingCart.ARG_SERVICE"), new TypeToken<CatalogItem>(){}.getType());

      if (arguments.containsKey("ShoppingCart.ARG_PRODUCT_ID")) {
         productId = arguments.getLong("ShoppingCart.ARG_PRODUCT_ID");
      }

      catalogPackage = MetricsSettings.parseJson(arguments.getString("ShoppingCart.ARG_PACKAGE"), new TypeToken<CatalogPackage>(){}.getType());
      cartPackage = MetricsSettings.parseJson(arguments.getString("ShoppingCart.ARG_CONTRACT"), new TypeToken<CartPackage>(){}.getType());
      classType = arguments.getParcelable("ShoppingCart.ARG_CLASS");
      appointment = arguments.getParcelable("ShoppingCart.ARG_APPOINTMENT");
      classSchedule = arguments.getParcelable("ShoppingCart.ARG_ENROLLMENT");
      awaitingPayment = arguments.getBoolean(UPLOADS_ONGOING_STATE_KEY, false);
      region = arguments.getString("ShoppingCart.ARG_REGION");
      cartClient = arguments.getParcelable("ShoppingCart.ARG_CLIENT");
   }

   /**
    * Builds a checkout intent for a single service; the booking objects and region are added by
    * putBookingExtras.
    */
   public static Intent newServiceIntent(Context context, CatalogItem catalogItem, ClassTypeObject classType, Appointment appointment,
           ClassSchedule classSchedule, String region) {
      Intent intent = new Intent(context, POSCheckoutActivity.class);
      intent.putExtra("ShoppingCart.ARG_SERVICE", MetricsSettings.toJson(catalogItem));
      return putBookingExtras(intent, classType, appointment, classSchedule, region);
   }

   /**
    * Contract checkouts carry no booking extras, so hasBookingItem is false and no booking header
    * is shown for them.
    */
   public static Intent newContractIntent(Context context, CartPackage cartPackage, String region) {
      Intent intent = new Intent(context, POSCheckoutActivity.class);
      intent.putExtra("ShoppingCart.ARG_CONTRACT", MetricsSettings.toJson(cartPackage));
      intent.putExtra("ShoppingCart.ARG_REGION", region);
      return intent;
   }

   /**
    * Same as newServiceIntent but for a catalog package, which readArguments parses from the
    * package key.
    */
   public static Intent newPackageIntent(Context context, CatalogPackage catalogPackage, ClassTypeObject classType, Appointment appointment,
           ClassSchedule classSchedule, String region) {
      Intent intent = new Intent(context, POSCheckoutActivity.class);
      intent.putExtra("ShoppingCart.ARG_PACKAGE", MetricsSettings.toJson(catalogPackage));
      return putBookingExtras(intent, classType, appointment, classSchedule, region);
   }

   /**
    * The Parcelable casts select the Parcelable overload of putExtra, matching the getParcelable
    * reads in readArguments.
    */
   private static Intent putBookingExtras(Intent intent, ClassTypeObject classType, Appointment appointment, ClassSchedule classSchedule,
           String region) {
      intent.putExtra("ShoppingCart.ARG_CLASS", classType);
      intent.putExtra("ShoppingCart.ARG_APPOINTMENT", (Parcelable) appointment);
      intent.putExtra("ShoppingCart.ARG_ENROLLMENT", (Parcelable) classSchedule);
      intent.putExtra("ShoppingCart.ARG_REGION", region);
      return intent;
   }

   /**
    * Runs on every onResume because onPause calls presenter.clearCallbacks, so the activity must
    * register itself again each time it comes to the front.
    */
   private void attachPresenterListeners() {
      presenter.setCartCallback(this);
      presenter.setPaymentConfigCallback(this);
      presenter.setCheckoutCallback(this);
      presenter.setPaymentMethodCallback(this);
   }

   /**
    * True only for a contract whose autopay price is above zero; a zero autopay price or no
    * contract gives false.
    */
   private boolean hasAutopay() {
      return (cartPackage != null && cartPackage.getPricing().getAutopayPrice().compareTo(BigDecimal.ZERO) > 0);
   }

   /**
    * Looks up the method whose id is stored in preferences under last_used_contract_payment_method
    * and, only if something is due, nothing has been consumed yet and the method is found,
    * replaces the consumption map with one for the cart total and puts the whole total on that
    * method. Example: total 50 with no applied card payments means 50 due, so the saved method
    * gets 50 and the method returns true, which makes onCartLoaded start payment.
    */
   private boolean payWithLastUsedMethod() {
      PaymentMethod savedMethod = POSPaymentUtils.findSavedPaymentMethod(posCache.getCurrencyCode(), posCache.getPaymentMethods(), preferences.getString(getString(R.string.last_used_contract_payment_method), null));
      boolean hasAmountDue = getAmountDue().compareTo(BigDecimal.ZERO) > 0;
      boolean result;

      if (hasAmountDue && posCache.getConsumption().isEmpty() && savedMethod != null) {
         posCache.setConsumption(new ConsumptionMap(getTotal()));
         posCache.getConsumption().addPayment(savedMethod, getTotal());
         result = true;
      } else {
         result = false;
      }
      return result;
   }

   private boolean hasAmountDue() {
      return getAmountDue().compareTo(BigDecimal.ZERO) > 0;
   }

   /**
    * Cart total minus what POSPaymentUtils reports as already applied in CreditCard payments; a
    * total of 40 with 15 applied gives 25 due, and the callers treat zero or less as nothing due.
    */
   private BigDecimal getAmountDue() {
      return getTotal().subtract(POSPaymentUtils.getAppliedPaymentsTotal(posCache.getCart(), "CreditCard", true));
   }

   /**
    * Google Pay is set up only when StripeKeyManager has a key for the GooglePay production entry;
    * that key initialises Stripe's PaymentConfiguration before the launcher is built.
    */
   private void setupGooglePay() {
      final String googlePayName = "GooglePay";
      final String googlePayEnvironment = "production";
      final StripeKeyManager stripeKeyManager = new StripeKeyManager(this);
      String googlePayKey = stripeKeyManager.findKey(googlePayName, googlePayEnvironment);
      if (googlePayKey != null) {
         com.stripe.android.PaymentConfiguration.init(this, googlePayKey);
         GooglePayLauncher.Config config = checkoutViewModel.getValue().getGooglePayConfig(this);
         googlePayLauncher = new GooglePayLauncher(
                 this,
                 config,
                 this::setScaCompleted,
                 result -> onGooglePayResult(result)
         );
         // onCreate runs this after the PaymentSheet block, so the configuration observer is added
         // here only when PaymentSheet did not already add it, which avoids a second observer
         // presenting payment twice.
         if (paymentSheet == null) {
            observeConfiguration();
         }
      }
   }

   /**
    * Any result is marked as handled so the following onResume does nothing; a completed payment
    * continues with startCheckout(true), which forces the plain presenter checkout, and results
    * other than completed or canceled are tracked as failed.
    */
   private void onGooglePayResult(GooglePayLauncher.Result result) {
      paymentHandled = true;
      String trackingLabel = "failed";
      if (result instanceof GooglePayLauncher.Result.Completed) {
         showLoading();
         startCheckout(true);
         trackingLabel = "completed";
      } else if (result instanceof GooglePayLauncher.Result.Canceled) {
         trackingLabel = "canceled";
      }
      String screenName = region == null ? "" : region;
      EventTracker.logFeatureWithAttributes("Select third party payment method", screenName, "cart-checkout",
              "select", trackingLabel, CheckoutStartAttributes.create(BreadcrumbKey.ScreenKey.INSTANCE,
                      PaymentMethodUIData.Companion.getPaymentMethodUIData(posCache.getSelectedPaymentType()).getBreadcrumbScreenName(),
                      BreadcrumbState.INSTANCE.getCurrentScreen(), POSPaymentUtils.hasContractItem(posCache.getCart()),
                      BreadcrumbState.INSTANCE.getPreviousScreen(), posCache.getSelectedPaymentType()));
   }

   private void setScaCompleted(boolean scaCompleted) {
      this.scaCompleted = scaCompleted;
   }

   /**
    * Finds the promo code discount line in the current cart and asks the presenter to remove it;
    * the view argument is unused.
    */
   private void removePromoCode(final View v) {
      showLoading();
      CartDiscountItem promoCodeDiscount = POSPaymentUtils.getPromoCodeDiscount(posCache.getCart());
      presenter.removePromoCode(promoCodeDiscount);
   }

   /**
    * Receives the view model's error event, whose payload is Unit, so only the progress dialog and
    * a generic toast are shown.
    */
   private void showGenericError(Unit unit) {
      dialogHelper.hideProgress();
      Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
   }

   /**
    * Marks payment as in progress and converts the consumption map into a payment list applied to
    * the current cart; the site id string from the site settings is parsed with Integer.valueOf,
    * which throws for a non-numeric id.
    */
   protected void startPayment() {
      awaitingPayment = true;
      showLoading();

      int siteID = Integer.valueOf(Application.getInstance().getCredentialsManager().getSiteSettings().getSiteId());
      POSPaymentUtils.consumePayments(posCache.getCart(), posCache.getConsumption().toPaymentList(), siteID, this::onPaymentsApplied);
   }

   /**
    * A successful application leads to a cart refresh through onCartRefreshed; otherwise
    * refreshCheckoutViews clears awaitingPayment and rebinds the screen from the unchanged cache.
    */
   private void onPaymentsApplied(Boolean applied) {
      if (applied) {
         onCartRefreshed();
      } else {
         refreshCheckoutViews();
      }
   }

   /**
    * Sends the consumption map's payment list to the presenter against the current cart; used
    * after a payment method is picked, a card is added or an external result returns.
    */
   protected void submitCartForPayment() {
      awaitingPayment = true;
      showLoading();
      presenter.updateCartPayments(posCache.getCart(), posCache.getConsumption().toPaymentList());
   }

   /**
    * Purchases the contract for the currently selected shopper rather than for cartClient.
    */
   protected void submitContractCart() {
      awaitingPayment = true;
      showLoading();
      presenter.purchaseContract(cartPackage, selectedUserIdUseCase.invoke().getValue());
   }

   /**
    * Adds the account credit method to the consumption map and then submits all consumed payments.
    */
   private void payWithAccountCredit() {
      POSPaymentUtils.applyAccountCredit(posCache.getPaymentMethods(), posCache.getConsumption());
      startPayment();
   }

   /**
    * Adds the stored gift card methods to the consumption map and then submits all consumed
    * payments.
    */
   private void payWithGiftCardBalance() {
      POSPaymentUtils.applyGiftCards(posCache.getPaymentMethods(), posCache.getConsumption());
      startPayment();
   }

   /**
    * The custom-scheme URI ending in checkout/sca that presenter.checkout receives as its return
    * address.
    */
   private String getCheckoutReturnUri() {
      Uri.Builder builder = new Uri.Builder();
      builder.scheme("bma10184").authority("app.example").appendPath("checkout").appendPath("sca");
      return builder.build().toString();
   }

   /**
    * An empty number is ignored, but the input is still cleared and the dialog dismissed, so the
    * next opening starts blank.
    */
   private void onGiftCardDialogRedeem(InputDialogFragment dialogFragment, View v) {
      String giftCardNumber = dialogFragment.getInputText();
      if (!TextUtils.isEmpty(giftCardNumber)) {
         showLoading();
         presenter.redeemGiftCard(giftCardNumber);
      }
      dialogFragment.setInputText(null);
      dialogFragment.dismiss();
   }

   /**
    * The keyboard is hidden first because the dialog holding the focused input is dismissed right
    * after.
    */
   private void onPromoCodeDialogRedeem(InputDialogFragment dialogFragment, View v) {
      KeyboardUtils.hideKeyboard(v.getContext(), v);
      String promoCode = dialogFragment.getInputText();
      if (!TextUtils.isEmpty(promoCode)) {
         showLoading();
         presenter.applyPromoCode(promoCode);
      }
      dialogFragment.setInputText(null);
      dialogFragment.dismiss();
   }

   /**
    * Dismissing the card-added dialog submits the payments; onActivityResult sets awaitingPayment
    * before showing it so onResume does not reload the cart in between.
    */
   private void onCardAddedDismiss(DialogInterface dialog) {
      submitCartForPayment();
   }

   /**
    * The product name order here is service, package, contract, which differs from getItemName;
    * the shopper's first name is only looked up when neither an appointment nor an enrollment is
    * involved.
    */
   private void finishWithResult() {
      String productName = null;
      if (catalogItem != null) {
         productName = catalogItem.getName();
      } else if (catalogPackage != null) {
         productName = catalogPackage.getName();
      } else if (cartPackage != null)  {
         productName = cartPackage.getCatalogPackage().getName();
      }

      String firstName = null;
      if (appointment == null && classSchedule == null) {
         firstName = userViewModel.getValue().getSelectedUserFirstNameIfHasRelatedUsers().getValue();
      }

      // After an authentication step the purchase dialog is shown and its dismissal finishes with
      // 555 and no extras; otherwise 555 is returned at once with the product and first name
      // extras.
      if (scaPending) {
         DialogHelpers.createPurchaseDialog(this, getSupportFragmentManager(), TimedMessageDialogFragment.class.getSimpleName(), this::onPurchaseDismissed, productName, firstName)
                 .show(getSupportFragmentManager(), TimedMessageDialogFragment.class.getName());
      } else {
         Intent intent = new Intent();
         intent.putExtra("ShoppingCart.ARG_PRODUCT_NAME", productName);
         intent.putExtra("ShoppingCart.ARG_USER_FIRST_NAME", firstName);
         setResult(555, intent);
         finish();
      }
   }

   @Override
   public void onCheckoutError(final Exception e) {
      trackCheckoutEvent("failed", e.getMessage());
      dialogHelper.hideProgress();

      if (e instanceof PaymentAuthenticationFailure) {
         showAuthFailure(((PaymentAuthenticationFailure) e).getRedirectUrl());
      } else {
         showCheckoutFailureDialog();
         checkoutFailureDialog.showWithTag(getSupportFragmentManager());
      }
   }

   @Override
   public void onPaymentMethodError(Exception error) {
      dialogHelper.hideProgress();
      if (error instanceof ServerError) {
         NetworkResponse response = ((ServerError) error).networkResponse;
         if (response != null && response.statusCode == 404) {
            String message = getString(R.string.error_invalid_gift_card_number);
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT)
                    .addCallback(snackbarCallback).show();
         }
      } else {
         Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   public void onAllRequestsFinished() {
      onCartRefreshed();
   }

   @Override
   public void onAuthFailed() {
      finishWithCancelResult();
   }

   @Override
   public void onPaymentConfigError(Exception e) {
      dialogHelper.hideProgress();
      cartFailureDialog.showWithTag(getSupportFragmentManager());
   }

   /**
    * A gateway configuration presents the PaymentSheet with its client secret, and a Google Pay
    * configuration presents the launcher with its own secret; any other configuration only hides
    * the progress dialog.
    */
   private void onStripeConfiguration(StripeConfiguration configuration) {
      dialogHelper.hideProgress();
      if (configuration instanceof StripeConfiguration.StripeGatewayConfiguration) {
         StripeConfiguration.StripeGatewayConfiguration gatewayConfig = ((StripeConfiguration.StripeGatewayConfiguration) configuration);
         paymentSheet.presentWithPaymentIntent(gatewayConfig.getStripeGatewayClientSecret(), gatewayConfig.getStripeConfiguration());
         return;
      }

      if (configuration instanceof StripeConfiguration.GooglePayConfiguration) {
         googlePayLauncher.presentForPaymentIntent(((StripeConfiguration.GooglePayConfiguration) configuration).getGooglePayClientSecret());
      }
   }

   /**
    * Mirrors onGooglePayResult: the result is marked handled, a completed sheet goes on to
    * startCheckout(true), and the outcome is logged with the selected payment type.
    */
   private void onPaymentSheetResult(PaymentSheetResult paymentResult) {
      paymentHandled = true;
      String trackingLabel = "failed";
      if (paymentResult instanceof PaymentSheetResult.Completed) {
         showLoading();
         startCheckout(true);
         trackingLabel = "completed";
      } else if (paymentResult instanceof PaymentSheetResult.Canceled) {
         trackingLabel = "canceled";
      }
      String screenName = region == null ? "" : region;
      EventTracker.logFeatureWithAttributes("Select third party payment method", screenName, "cart-checkout",
              "select", trackingLabel, CheckoutStartAttributes.create(BreadcrumbKey.ScreenKey.INSTANCE,
                      PaymentMethodUIData.Companion.getPaymentMethodUIData(posCache.getSelectedPaymentType()).getBreadcrumbScreenName(),
                      BreadcrumbState.INSTANCE.getCurrentScreen(), POSPaymentUtils.hasContractItem(posCache.getCart()),
                      BreadcrumbState.INSTANCE.getPreviousScreen(), posCache.getSelectedPaymentType()));
   }

   @Override
   public void onCartLoaded(Cart cart) {
      posCache.setCart(cart);
      posCache.setConsumption(new ConsumptionMap(cart));

      cartPackage = POSPaymentUtils.getCartPackage(posCache.getCart());

      boolean paidWithLastPaymentUsed = payWithLastUsedMethod();
      boolean usedLastContract = applyContractPaymentMethod();

      if (paidWithLastPaymentUsed) {
         posCache.getConsumption().recalculate();
         startPayment();
      } else if (!POSPaymentUtils.isContractCheckout(posCache.getCart())) {
         posCache.getConsumption().recalculate();
         startPayment();
      } else if (usedLastContract) {
         submitContractCart();
      } else {
         refreshCheckoutViews();
      }
   }

   @Override
   public void onCartReady() {
      Map<String, String> map = new HashMap<>();
      map.put("clientID", String.valueOf(checkoutViewModel.getValue().getUser()));
      if (posCache.getConsumption() != null) {
         map.put("UseAccountBalance", String.valueOf(POSPaymentUtils.findAccountCredit(posCache.getConsumption().getAppliedMethods()) != null));
      }
      trackCheckoutEvent("completed", null);
      AnalyticsTracker.getInstance().trackEventWithParams("CheckoutShoppingCartWithClient", map);
      dialogHelper.hideProgress();
      checkoutViewModel.getValue().onCheckoutCompleted();
      if (pendingAction != null) {
         pendingAction.run();
      } else {
         finishWithResult();
      }
   }

   @Override
   public void onPaymentConfigReady(PaymentConfiguration paymentConfiguration) {
      posCache.setPaymentConfiguration(paymentConfiguration);
      posCache.setPaymentMethods((ArrayList<PaymentMethod>) paymentConfiguration.getPaymentMethods());
      if (posCache.getCart() == null && cartPackage == null) {
         presenter.createCart(catalogItem, productId, catalogPackage, classSchedule, this);
      } else {
         presenter.refreshCart();
      }
   }

   @Override
   public void onPaymentMethodChosen(PaymentMethod paymentMethod, String number) {
      if (!POSPaymentUtils.isConsumerModeGiftCard(paymentMethod)) {
         dialogHelper.hideProgress();
         Snackbar.make(rootView, getString(R.string.error_not_consumer_mode_gift_card_message), Snackbar.LENGTH_SHORT)
                 .addCallback(snackbarCallback).show();
      } else if (paymentMethod.getBalance().compareTo(BigDecimal.ZERO) <= 0) {
         dialogHelper.hideProgress();
         Snackbar.make(rootView, getString(R.string.gift_card_no_money_left_error_message), Snackbar.LENGTH_SHORT)
                 .addCallback(snackbarCallback).show();
      } else {
         GiftCard giftCard =   new GiftCard();
         giftCard.setName(currencyFormat.format(paymentMethod.getBalance()) + " " + getString(R.string.gift_card));
         giftCard.setNumber(number);
         giftCard.setAmount(MoneyUtils.toAmount(paymentMethod.getBalance()));
         giftCard.setBalance(MoneyUtils.toAmount(paymentMethod.getBalance()));
         giftCard.setSiteID(siteManager.getSiteId());
         giftCard.setBusinessName(((Application) getApplication()).getCurrentGym().getName());
         giftCard.setUserId(checkoutViewModel.getValue().getUser().getId());
         LocalDataCache.getInstance().addGiftCard(giftCard);

         if (posCache.addPaymentMethod(paymentMethod)) {
            payWithGiftCardBalance();
         } else {
            dialogHelper.hideProgress();
         }
      }
   }

   @Override
   public void onCartError(Exception e) {
      dialogHelper.hideProgress();
      cartFailureDialog.showWithTag(getSupportFragmentManager());
   }

   @Override
   public void onCartUpdateError(Exception e) {
      dialogHelper.hideProgress();
      int messageId = POSPaymentUtils.getErrorMessageRes(e);
      if (messageId != 0) {
         Snackbar.make(rootView, messageId, Snackbar.LENGTH_SHORT)
                 .addCallback(snackbarCallback).show();
      } else {
         Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   public void onCartRefreshed() {
      showLoading();
      presenter.refreshCart();
   }

   @Override
   public void onAuthRedirect(final String url) {
      scaPending = true;
      new AlertBuilder(this)
              .setMessage(R.string.sca_authentication_message)
              .setPositiveButton(R.string.button_continue, (di, i) -> onScaConfirm(url, di, i))
              .setNegativeButton(android.R.string.cancel, (di, i) -> onScaCancel(di, i))
              .show();
   }

   private void onScaConfirm(String url, DialogInterface dialog, int which) {
      openScaTab(url);
   }

   private void onScaCancel(DialogInterface dialog, int which) {
      finishWithCancelResult();
   }

   /**
    * Result code 667 is returned by every cancel and authentication failure path on this screen.
    */
   private void finishWithCancelResult() {
      setResult(667);
      finish();
   }

   /**
    * Retrying reopens the same redirect URL in the custom tab; cancelling ends the screen with
    * 667.
    */
   private void showAuthFailure(final String url) {
      new AlertBuilder(this)
              .setMessage(R.string.payment_authentication_failed_message)
              .setPositiveButton(R.string.try_again, (dialog, which) -> onAuthRetry(url, dialog, which))
              .setNegativeButton(R.string.cancel_button, (dialog, which) -> onAuthCancel(dialog, which))
              .show();
   }

   /**
    * Launched through scaLauncher so that returning sets returnedFromSca, which makes onResume
    * rerun checkout.
    */
   private void openScaTab(String url) {
      Intent intent = SCACustomTabActivity.newIntent(this, url);
      scaLauncher.launch(intent);
   }

   private void onAuthRetry(String url, DialogInterface dialog, int which) {
      openScaTab(url);
   }

   private void onAuthCancel(DialogInterface dialog, int which) {
      finishWithCancelResult();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (resultCode == 48238492) {
         checkoutViewModel.getValue().updatePaymentMethods(posCache);
         if (CartPaymentUtils.isContractPaymentEnabled() && cartPackage != null && POSPaymentUtils.hasContractItem(posCache.getCart())) {
            CartPaymentUtils.applyContractPaymentMethod(cartPackage, posCache);
         }
         submitCartForPayment();
      } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
         posCache = new POSCache(data.getExtras().getBundle(POSSelectPaymentsActivity.EXTRA_POS_CACHE));
         submitCartForPayment();
      } else if (requestCode == 444 && resultCode == Activity.RESULT_OK) {
         PaymentMethod added = MetricsSettings.fromJson(data.getStringExtra("ADD_CARD_EXTRA"), PaymentMethod.class);
         if (added != null) {
            posCache.addPaymentMethod(added);
            posCache.getConsumption().applyNewCard(added);
            // A new card also becomes the contract's payment method when the cart holds a contract
            // item.
            if (cartPackage != null && POSPaymentUtils.hasContractItem(posCache.getCart())) {
               cartPackage.setContractPaymentMethod(added);
            }
            // onActivityResult runs before onResume, so setting awaitingPayment here stops
            // resumeCheckout from reloading the cart while the card-added dialog is pending.
            awaitingPayment = true;
            cardAddedDialog.show(getSupportFragmentManager(), "CARD_ADDED_DIALOG_TAG");
         }
      }
   }

   @Override
   public Object onRetainCustomNonConfigurationInstance() {
      return presenter;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_pos_checkout);

      checkoutViewModel.getValue();

      // Restores the cached cart, payment methods and consumption map from saved state before
      // anything reads posCache.
      posCache = POSCache.fromBundle(savedInstanceState);
      currencyFormat = POSPaymentUtils.getCurrencyFormat();
      locale = LocationMBOSettings.getLocale(CredentialsManager.getInstance(this).getSiteSettings());
      siteManager = CredentialsManager.getInstance(this);
      dialogHelper = new DialogHelper(this);
      drawableHelper = new DrawableHelper();
      preferences = PreferenceManager.getDefaultSharedPreferences(this);

      // Intent extras are read first and saved state second, so values saved at the last
      // onSaveInstanceState win.
      Bundle arguments = getIntent().getExtras();
      if (arguments != null) {
         readArguments(arguments);
      }
      if (savedInstanceState != null) {
         readArguments(savedInstanceState);
      }

      // PaymentSheet is created here, during onCreate, together with its configuration observer
      // only when alternate payments are enabled.
      if (CartPaymentUtils.isAlternatePaymentEnabled(bookingInteractor.getValue().invoke(Unit.INSTANCE))) {
         paymentSheet = new PaymentSheet(this, this::onPaymentSheetResult);
         observeConfiguration();
      }

      // Google Pay is set up after the PaymentSheet check so setupGooglePay can see whether an
      // observer already exists.
      if (DevelopmentFlags.GOOGLEPAY.isEnabled()) {
         setupGooglePay();
      }

      // Must follow readArguments, since a contract passed in means an existing cart that
      // onDestroy must not delete.
      isNewCart = cartPackage == null;
      // A retained presenter from a configuration change is reused; a new one is built only on a
      // fresh start.
      if ((presenter = (CartPresenter) getLastCustomNonConfigurationInstance()) == null) {
         presenter = new CartPresenter(posViewModel.getValue());
      }

      rootView = findViewById(android.R.id.content);

      if (hasBookingItem()) {
         itemHeader = (BookAndBuyHeader) findViewById(R.id.view_item_header_info);
         bindHeader();
      }
      setupToolbar();

      cartTextView = (TextView) findViewById(R.id.text_cart);
      quantityView = (TextView) findViewById(R.id.text_qty);
      contractSummaryView = (MiniContractSummaryView) findViewById(R.id.view_contract_details_summary);
      // Bound before any cart exists, so at first only the name from the arguments shows and the
      // quantity stays hidden until the cart arrives.
      bindSummary();

      bindUserSection();
      setupPromoCode();
      setupGiftCard();
      bindAccountBalanceViews();

      newPaymentMethodButton = (TextView) findViewById(R.id.text_new_payment_method);
      paymentMethodLayout = findViewById(R.id.layout_payment_method);
      paymentMethodLabel = (TextView) findViewById(R.id.text_payment_method);
      changePaymentMethodButton = (TextView) findViewById(R.id.text_change_payment_method);

      totalsView = (TotalsRowView) findViewById(R.id.view_totals_row);
      buyMessageView = (TextView) findViewById(R.id.text_buy_message);
      checkoutButton = (SuccessButton) findViewById(R.id.button_checkout);

      // The checkout button runs startCheckout(false), so the cart's own checkout action decides
      // what happens.
      checkoutButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            retryCheckout();
         }
      });

      // Built once here with the dismiss listener that submits payments after a card has been
      // added.
      cardAddedDialog = DialogHelpers.createCardAddedDialog(getSupportFragmentManager(), "CARD_ADDED_DIALOG_TAG", this::onCardAddedDismiss);
      // Prepares the cart and checkout failure dialogs, reusing fragments restored by tag, so the
      // error callbacks always find them set.
      showDialogs();

      String eventReferrer = region == null ? "" : region;
      EventTracker.logScreenViewEvent("Cart", "cart-checkout", eventReferrer, "cart-checkout", null);
      // Errors from the checkout view model, including third-party checkout, surface as a toast.
      checkoutViewModel.getValue().getErrorEvent().observe(this, this::showGenericError);
   }

   /**
    * Binds the account credit row views and gives its label the tinted add icon;
    * bindAccountBalance later swaps the icon once credit is applied.
    */
   private void bindAccountBalanceViews() {
      appliedAccountBalanceLayout = findViewById(R.id.layout_applied_account_balance);
      appliedAccountBalanceAmount = findViewById(R.id.text_applied_account_balance_amount);
      appliedAccountBalanceLabel = findViewById(R.id.text_applied_account_balance);

      Drawable drawable = drawableHelper.getTintedDrawable(this, R.drawable.ic_add_item, R.color.successAction);
      TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(appliedAccountBalanceLabel, drawable, null, null, null);
   }

   /**
    * A dialog restored after recreation is found by its tag and reused; the redeem listener is set
    * again every time because it points at the current activity.
    */
   private void setupPromoCode() {
      promoCodeDialog = (InputDialogFragment) getSupportFragmentManager().findFragmentByTag("PROMO_CODE_DIALOG_TAG");
      if (promoCodeDialog == null) {
         promoCodeDialog = (InputDialogFragment) new InputDialogFragment().setHintRes(R.string.promo_code_hint)
                 .setTitleRes(R.string.promo_code_title).setInputType(InputType.TYPE_CLASS_TEXT).setMessageRes(R.string.promo_code_message)
                 .setPositiveTextRes(R.string.redeem).setDialogTag("PROMO_CODE_DIALOG_TAG");
      }
      MessageDialog.ButtonListener<InputDialogFragment> listener = this::onPromoCodeDialogRedeem;
      promoCodeDialog.setPositiveListener(listener);
      addPromoCodeButton = findViewById(R.id.text_add_promo_code);

      Drawable drawable = drawableHelper.getTintedDrawable(this, R.drawable.ic_add_item, R.color.successAction);
      TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(addPromoCodeButton, drawable, null, null, null);

      addPromoCodeButton.setOnClickListener(view -> showPromoDialog(view));
      appliedPromoCodeLayout = findViewById(R.id.layout_applied_promo_code);
      promoCodeAmountView = findViewById(R.id.text_applied_promo_code_amount);
      appliedPromoCodeLabel = findViewById(R.id.text_applied_promo_code);

      Drawable cancel_drawable = drawableHelper.getTintedDrawable(this, R.drawable.ic_cancel_promo, R.color.successAction);

      TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(appliedPromoCodeLabel, cancel_drawable, null, null, null);
      // Tapping the applied promo row removes the promo code from the cart.
      appliedPromoCodeLayout.setOnClickListener(view -> removePromoCode(view));
   }

   private void showPromoDialog(View v) {
      promoCodeDialog.showWithTag(getSupportFragmentManager());
   }

   /**
    * Same pattern as the promo code: reuse a restored dialog by tag, re-attach the redeem
    * listener, and wire the add button and the applied row views.
    */
   private void setupGiftCard() {
      giftCardDialog = (InputDialogFragment) getSupportFragmentManager().findFragmentByTag("GIFT_CARD_DIALOG_TAG");
      if (giftCardDialog == null) {
         giftCardDialog = (InputDialogFragment) new InputDialogFragment().setHintRes(R.string.gift_card_hint)
                 .setTitleRes(R.string.gift_card_label).setMessageRes(R.string.gift_card_message)
                 .setPositiveTextRes(R.string.redeem).setInputType(InputType.TYPE_CLASS_TEXT)
                 .setDialogTag("GIFT_CARD_DIALOG_TAG");
      }
      MessageDialog.ButtonListener<InputDialogFragment> listener = this::onGiftCardDialogRedeem;
      giftCardDialog.setPositiveListener(listener);
      addGiftCardButton = findViewById(R.id.text_add_gc);

      Drawable drawable = drawableHelper.getTintedDrawable(this, R.drawable.ic_add_item, R.color.successAction);
      TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(addGiftCardButton, drawable, null, null, null);
      addGiftCardButton.setOnClickListener(view -> showGiftCardDialog(view));
      appliedGiftCardLayout = findViewById(R.id.layout_applied_gift_card);
      appliedGiftCardAmount = findViewById(R.id.text_applied_gift_card_amount);
      appliedGiftCardLabel = findViewById(R.id.text_applied_gift_card);
   }

   private void showGiftCardDialog(View v) {
      giftCardDialog.showWithTag(getSupportFragmentManager());
   }

   /**
    * Binds the shopper selector through data binding with this activity as lifecycle owner; a
    * request from the view model to show the selector opens user selection.
    */
   private void bindUserSection() {
      View view = findViewById(R.id.checkout_user);
      CheckoutUserBinding userBinding = CheckoutUserBinding.bind(view);
      userBinding.setLifecycleOwner(this);
      userBinding.setShowSelector(true);
      userBinding.setViewModel(userViewModel.getValue());

      userViewModel.getValue().getShowDialog().observe(this, this::openUserSelection);
      // The no-op observer keeps this LiveData observed for the activity's lifetime, while
      // finishWithResult only reads it with getValue.
      userViewModel.getValue().getSelectedUserFirstNameIfHasRelatedUsers().observe(this, POSCheckoutActivity::ignoreUserName);

   }

   private static void ignoreUserName(String name) {
   }

   /**
    * Both PaymentSheet and Google Pay presentation are driven from this one LiveData, so it must
    * be observed only once.
    */
   private void observeConfiguration() {
      checkoutViewModel.getValue().getStripeConfiguration().observe(this, this::onStripeConfiguration);
   }

   /**
    * Started without a result; when the shopper changes, the following onResume sees a different
    * selected user id than cartClient and reloads the cart for them.
    */
   private void openUserSelection(Boolean selected) {
      Intent intent = new Intent(this, UserSelectionActivity.class);
      intent.putExtra("title_res_id", R.string.who_are_you_buying_for);
      intent.putExtra("region", "retail");
      startActivity(intent);

      overridePendingTransition(R.anim.slide_in_end, R.anim.slide_out_start);
   }

   /**
    * Logs a cart checkout event with the view model's user id, the current cart and the site
    * locale; errorMessage is null except for failures.
    */
   private void trackCheckoutEvent(String action, String errorMessage) {
      EventTracker.logCartCheckout("Cart", "retail", action, checkoutViewModel.getValue().getUser().getId(), posCache.getCart(), locale, errorMessage);
   }

   private void setupToolbar() {
      Toolbar toolbar = findViewById(R.id.toolbar);
      toolbar.setTitle(R.string.checkout_title);
      ToolbarKt.setupNavigation(toolbar, this::onCloseClicked);
   }

   /**
    * Only the first booking object present is shown, in the order class, appointment, enrollment.
    */
   private void bindHeader() {
      itemHeader.setVisibility(hasBookingItem() ? View.VISIBLE : View.GONE);
      itemHeader.inflate();

      if (classType != null) {
         itemHeader.initWithClass(classType);
         return;
      }

      if (appointment != null) {
         itemHeader.initWithAppointment(appointment);
         return;
      }

      if (classSchedule != null) {
         itemHeader.initWithEnrollment(classSchedule);
      }
   }

   private void onCloseClicked(View ignored) {
      finish();
   }

   /**
    * Also called from refreshCheckoutViews, so the name and quantity follow the loaded cart; the
    * contract summary is only shown, and filled with the autopay price and currency, when a
    * contract exists.
    */
   private void bindSummary() {
      String itemName = getItemName();
      String quantity = getQuantityLabel();

      if (itemName != null) {
         cartTextView.setText(itemName);
      }
      if (quantity != null) {
         quantityView.setVisibility(View.VISIBLE);
         quantityView.setText(quantity);
      } else {
         quantityView.setVisibility(View.GONE);
      }

      contractSummaryView.setVisibility(cartPackage != null ? View.VISIBLE : View.GONE);

      if (cartPackage != null) {
         contractSummaryView.setContractTemplate(
                 cartPackage.getCatalogPackage().getContractTemplate(),
                 cartPackage.getPricing().getAutopayPrice(),
                 locale, posCache.getCurrencyCode());
      }
   }

   /**
    * The new-method button appears only when something is due or on autopay, no method is selected
    * or set on the contract, and no third-party method is selected. The label shows, in order, the
    * third-party method, the contract's card, or the first credit card among the selected methods;
    * for selected methods [gift card, card ending 1234] it shows 1234, and with no credit card
    * selected the label is left as it was.
    */
   public void bindPaymentMethodSection() {
      List<PaymentMethod> paymentMethods = posCache.getConsumption().getSelectedMethods();
      boolean inCartPaymentMethod = PaymentHelper.INSTANCE.isAlternativePaymentSelected(posCache);
      boolean hasAmountDueOrAutopay = hasAmountDue() || hasAutopay();
      PaymentMethod contractMethod = cartPackage != null ? cartPackage.getContractPaymentMethod() : null;
      boolean hasPaymentMethod = !paymentMethods.isEmpty() || contractMethod != null;

      //Show new payment method button
      newPaymentMethodButton.setVisibility(!hasPaymentMethod && hasAmountDueOrAutopay && !inCartPaymentMethod ? View.VISIBLE : View.GONE);
      newPaymentMethodButton.setOnClickListener(this::onPaymentMethodClicked);

      //Show last used or selected payment method button
      paymentMethodLayout.setVisibility(hasPaymentMethod && hasAmountDueOrAutopay || inCartPaymentMethod && hasAmountDueOrAutopay ? View.VISIBLE : View.GONE);

      //Update last used or selected payment method button
      if (PaymentHelper.INSTANCE.isAlternativePaymentSelected(posCache)) {
         // handle 3rd party payment method
         PaymentMethodUIData paymentUIData = PaymentMethodUIData.Companion.getPaymentMethodUIData(posCache.getSelectedPaymentType());
         TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(paymentMethodLabel, AppCompatResources.getDrawable(this, paymentUIData.getIconResource()), null, null, null);
         paymentMethodLabel.setText(getString(paymentUIData.getMethodName()));
      } else if (contractMethod != null) {
         TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(paymentMethodLabel,
                 POSPaymentUtils.getCardIcon(POSPaymentUtils.getCardType(contractMethod), this), null, null, null);
         paymentMethodLabel.setText(getString(R.string.pos_card_format, contractMethod.getCardLastFour()));

      } else if (hasPaymentMethod && hasAmountDueOrAutopay) {
         for (PaymentMethod paymentMethod : paymentMethods) {
            if (paymentMethod.isCreditCard()) {
               TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(paymentMethodLabel, POSPaymentUtils.getCardIcon(POSPaymentUtils.getCardType(paymentMethod), this), null, null, null);
               paymentMethodLabel.setText(getString(R.string.pos_card_format, paymentMethod.getCardLastFour()));
               break;
            }
         }
      }
      changePaymentMethodButton.setOnClickListener(this::onChangePaymentClicked);
   }
   /**
    * The row hides only when the amount is zero or less and nothing is applied. Not applied shows
    * the label with a "balance" subtext and a green add icon; applied shows "applied", a grey
    * cancel icon and the applied amount. For example 10 not applied shows the formatted balance of
    * 10 and hides the applied amount view.
    */
   private void bindAmountRow(View layout, TextView label, TextView appliedAmountView, @StringRes int labelRes, BigDecimal amount, boolean isApplied) {
      boolean hasAmount = amount.compareTo(BigDecimal.ZERO) > 0;
      String amountString = currencyFormat.format(amount);

      layout.setVisibility(!hasAmount && !isApplied ? View.GONE : View.VISIBLE);

      String labelString = getString(labelRes);
      String appliedString = getString(R.string.applied);
      label.setText(DialogHelpers.formatLabel(this, labelString, !isApplied ? getString(R.string.balance, amountString) : appliedString, getResources().getDimensionPixelSize(R.dimen.subtext_font_size), false, R.color.secondaryTextColor));

      int drawableResourceId = isApplied ? R.drawable.ic_cancel_promo : R.drawable.ic_add_item;
      int tintColor = isApplied ? R.color.secondaryTextColor : R.color.successAction;

      Drawable drawable = drawableHelper.getTintedDrawable(this, drawableResourceId, tintColor);
      TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(label, drawable, null, null, null);

      appliedAmountView.setVisibility(isApplied ? View.VISIBLE : View.GONE);
      appliedAmountView.setText(getString(R.string.applied_amount_format, amountString));
   }

   /**
    * When the consumption map blocks gift cards, both the add button and the applied row are
    * hidden and nothing else is bound. Otherwise the amount is the cart's applied gift card total
    * if a gift card is applied, or else the summed balance of all GiftCard methods.
    */
   private void bindGiftCardRow() {
      boolean giftCardsBlocked = posCache.getConsumption().blocksGiftCards();
      addGiftCardButton.setVisibility(giftCardsBlocked ? View.GONE : View.VISIBLE);
      appliedGiftCardLayout.setVisibility(giftCardsBlocked ? View.GONE : View.VISIBLE);
      if (giftCardsBlocked) {
         return;
      }

      boolean hasGiftCards = !POSPaymentUtils.getGiftCards(posCache.getConsumption().getAppliedMethods()).isEmpty();
      Cart cart = posCache.getCart();
      BigDecimal amount = hasGiftCards ? cart.getTotalAppliedGiftCardBalance() : POSPaymentUtils.getTotalBalance(posCache.getPaymentMethods(), "GiftCard");
      bindAmountRow(appliedGiftCardLayout, appliedGiftCardLabel, appliedGiftCardAmount, R.string.gift_card_label, amount, hasGiftCards);
      showGiftCardConfirm();

      appliedGiftCardLayout.setOnClickListener(this::onGiftCardClicked);
   }

   /**
    * Recreated on every call so the confirm button always applies the gift cards through this
    * activity.
    */
   private void showGiftCardConfirm() {
      giftCardConfirmDialog = DialogHelpers.createConfirmationDialog(getSupportFragmentManager(), "GIFT_CARD_CONFIRMATION_DIALOG_TAG", R.string.message_gift_card_usage, new MessageDialog.ButtonListener() {
         @Override
         public void onButtonClick(MessageDialog dialog, View view) {
            dialog.dismiss();
            payWithGiftCardBalance();
         }
      });
   }

   /**
    * Hidden while a third-party payment is applied. Otherwise the amount is the full credit
    * balance when unused and the applied share when used; a balance of 30 with 12 applied shows 12
    * as applied.
    */
   private void bindAccountBalance() {
      boolean inCartPaymentUsed = PaymentHelper.INSTANCE.isAlternativePaymentApplied(posCache);
      appliedAccountBalanceLayout.setVisibility(inCartPaymentUsed ? View.GONE : View.VISIBLE);
      if (inCartPaymentUsed) {
         return;
      }
      PaymentMethod accountCredit = POSPaymentUtils.findAccountCredit(posCache.getPaymentMethods());

      boolean hasAccountCredit = POSPaymentUtils.findAccountCredit(posCache.getConsumption().getAppliedMethods()) != null;
      BigDecimal amount = BigDecimal.ZERO;
      if (accountCredit != null) {
         amount = accountCredit.getBalance();
      }
      if (hasAccountCredit) {
         amount = posCache.getConsumption().getAppliedAmount(accountCredit);
      }

      bindAmountRow(appliedAccountBalanceLayout, appliedAccountBalanceLabel, appliedAccountBalanceAmount, R.string.account_credit_label, amount, hasAccountCredit);
      showAccountCreditConfirm();
      appliedAccountBalanceLayout.setOnClickListener(this::onAccountCreditClicked);
   }

   /**
    * Recreated on every call; confirming applies the account credit and submits payments.
    */
   private void showAccountCreditConfirm() {
      accountCreditDialog = DialogHelpers.createConfirmationDialog(getSupportFragmentManager(), "ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG", R.string.message_account_credit_usage, new MessageDialog.ButtonListener() {
         @Override
         public void onButtonClick(MessageDialog dialog, View i) {
            dialog.dismiss();
            payWithAccountCredit();
         }
      });
   }

   /**
    * The promo code text comes from the discount item's PromoCode property; without it the add
    * button shows instead of the applied row. The applied amount is the sum from
    * getPromoDiscountTotal, and the label subtext uses size 12.
    */
   private void bindPromoRowState() {
      CartDiscountItem cartDiscountItem = POSPaymentUtils.getPromoCodeDiscount(posCache.getCart());
      String promoCode = cartDiscountItem != null ? (String) cartDiscountItem.getCatalogDiscountItem().getProperties().get("PromoCode") : null;
      boolean hasAppliedPromoCode = promoCode != null;
      appliedPromoCodeLayout.setVisibility(hasAppliedPromoCode ? View.VISIBLE : View.GONE);
      addPromoCodeButton.setVisibility(hasAppliedPromoCode ? View.GONE : View.VISIBLE);

      if (hasAppliedPromoCode) {
         promoCodeAmountView.setText(getString(R.string.applied_amount_format, currencyFormat.format(getPromoDiscountTotal())));
         appliedPromoCodeLabel.setText(DialogHelpers.formatLabel(this, promoCode, getString(R.string.applied), 12, true, R.color.secondaryTextColor));
      }
   }

   /**
    * Needs a loaded cart. Applied account credit falls back to zero when the consumption map
    * returns null for it, and the buy message is visible only while something is due.
    */
   private void bindTotals() {
      BigDecimal amountDue = getAmountDue();
      BigDecimal subTotal = getSubtotal();
      BigDecimal tax = posCache.getCart().getTotals().getTax();
      BigDecimal discount = posCache.getCart().getTotals().getDiscount();

      PaymentMethod accountCredit = POSPaymentUtils.findAccountCredit(posCache.getPaymentMethods());

      BigDecimal accountCreditBalance = BigDecimal.ZERO;
      if (posCache.getConsumption().getAppliedAmount(accountCredit) != null) {
         accountCreditBalance = posCache.getConsumption().getAppliedAmount(accountCredit);
      }

      totalsView.setTotals(amountDue, subTotal, tax, discount, accountCreditBalance, posCache.getCart().getTotalAppliedGiftCardBalance(), posCache.getCurrencyCode());

      boolean isOneTimeItem = cartPackage != null && CartItemUtil.hasOneTimeItems(posCache.getCart(), cartPackage);
      totalsView.setInfoIcon(isOneTimeItem);

      boolean showButton = amountDue.compareTo(BigDecimal.ZERO) > 0;
      buyMessageView.setVisibility(showButton == true ? View.VISIBLE : View.GONE);

      // The disclaimer text is replaced only when alternate payment is enabled for everyone;
      // otherwise the layout's text stays.
      if (CartPaymentUtils.isAlternatePaymentEnabledForAll(bookingInteractor.getValue().invoke(Unit.INSTANCE))) {
         boolean showAlternatePaymentMessage = PaymentHelper.INSTANCE.isAlternativePaymentSelected(posCache);
         int disclaimer = showAlternatePaymentMessage ? R.string.pos_checkout_alternate_disclaimer : R.string.pos_checkout_micro;
         buyMessageView.setText(getString(disclaimer));
      }

      // Contracts get a tappable today's-total label whose dialog message depends on the cart; a
      // dialog restored by tag is reused.
      if (cartPackage != null) {
         todaysTotalDialog = (MessageDialog) getSupportFragmentManager().findFragmentByTag("TODAYS_TOTAL_DIALOG_TAG");
         if (todaysTotalDialog == null) {
            todaysTotalDialog = new MessageDialog<>()
                    .setDialogTag("TODAYS_TOTAL_DIALOG_TAG")
                    .setMessageRes(POSPaymentUtils.getTodaysTotalMessage(posCache.getCart()))
                    .setPositiveTextRes(android.R.string.ok);
         }
         totalsView.getTodaysTotalLabel().setOnClickListener(this::onTodaysTotalClicked);
      }
   }

   private void onTodaysTotalClicked(View ignored) {
      todaysTotalDialog.showWithTag(getSupportFragmentManager());
   }

   /**
    * Reads straight from the cart totals; callers must only run with a loaded cart.
    */
   private BigDecimal getSubtotal() {
      return posCache.getCart().getTotals().getSub();
   }

   private BigDecimal getTotal() {
      return posCache.getCart().getTotals().getTotal();
   }

   /**
    * Sums each cart item's discounts whose discount item id equals the promo discount's id; two
    * items with matching discounts of 5 and 3 give 8, and a cart without a promo discount gives
    * zero.
    */
   private BigDecimal getPromoDiscountTotal() {
      CartDiscountItem discountItem = POSPaymentUtils.getPromoCodeDiscount(posCache.getCart());
      if (discountItem != null) {
         BigDecimal total = BigDecimal.ZERO;
         for (CartItem item : posCache.getCart().getItems()) {
            for (CartItemDiscount discount : item.getPricing().getDiscounts()) {
               if (discount.getCartDiscountItemId().equals(discountItem.getId())) {
                  total = total.add(discount.getAmount());
               }
            }

         }
         return total;
      }

      return BigDecimal.ZERO;
   }

   /**
    * Used by the checkout button; false lets the cart decide the checkout action.
    */
   protected void retryCheckout() {
      startCheckout(false);
   }

   /**
    * With no stored credit card and no third-party payment applied the shopper goes straight to
    * adding a card (request 444); otherwise the payment selection screen opens with the cache
    * (request 0).
    */
   private void onPaymentMethodClicked(View v) {
      List<PaymentMethod> paymentMethods = POSPaymentUtils.filterByType(posCache.getPaymentMethods(), "CreditCard");
      boolean hasPaymentMethods = !paymentMethods.isEmpty() || PaymentHelper.INSTANCE.isAlternativePaymentApplied(posCache);
      if (!hasPaymentMethods) {
         Intent addCardIntent = AddPaymentCardActivity.newIntent(this, posCache.getCurrencyCode(), false);
         startActivityForResult(addCardIntent, 444);
      } else {
         Intent selectPaymentIntent = POSSelectPaymentsActivity.newIntent(this, posCache, scaCompleted);
         startActivityForResult(selectPaymentIntent, 0);
      }
   }

   /**
    * Sets the saved method on the contract only when there is a contract without a method, the
    * saved method is found and the cart has a contract item; the method's unique identifier is
    * then written back under the same preference key.
    */
   private boolean applyContractPaymentMethod() {
      boolean result;
      String lastPaymentMethodName = preferences.getString(getString(R.string.last_used_contract_payment_method), null);
      PaymentMethod lastPaymentMethod = POSPaymentUtils.findSavedPaymentMethod(posCache.getCurrencyCode(), posCache.getPaymentMethods(), lastPaymentMethodName);

      if (cartPackage == null || lastPaymentMethod == null ||
              cartPackage.getContractPaymentMethod() != null || !POSPaymentUtils.hasContractItem(posCache.getCart())) {
         result = false;
      } else {
         cartPackage.setContractPaymentMethod(lastPaymentMethod);
         preferences.edit().putString(getString(R.string.last_used_contract_payment_method), cartPackage.getContractPaymentMethod().getUniqueIdentifier()).apply();
         result = true;
      }
      return result;
   }

   /**
    * When no gift card is applied and the balance is at most the amount due, a confirmation is
    * shown first; a balance of 20 against 30 due asks, while 40 against 30 due, or an already
    * applied card, applies at once.
    */
   private void onGiftCardClicked(View v) {
      boolean hasGiftCards = !POSPaymentUtils.getGiftCards(posCache.getConsumption().getAppliedMethods()).isEmpty();
      BigDecimal balance = POSPaymentUtils.getTotalBalance(posCache.getPaymentMethods(), "GiftCard");
      // Ask for confirmation before spending a balance that does not exceed the amount due
      if (!hasGiftCards && balance.compareTo(getAmountDue()) <= 0) {
         showGiftCardConfirm();
         giftCardConfirmDialog.showWithTag(getSupportFragmentManager());
      } else {
         payWithGiftCardBalance();
      }
   }

   /**
    * Unused credit is only applied after confirmation; when credit is already applied, a tap runs
    * payWithAccountCredit directly.
    */
   private void onAccountCreditClicked(View v) {
      boolean isApplied = POSPaymentUtils.findAccountCredit(posCache.getConsumption().getAppliedMethods()) != null;
      POSPaymentUtils.findAccountCredit(posCache.getPaymentMethods());
      if (!isApplied) {
         showAccountCreditConfirm();
         accountCreditDialog.showWithTag(getSupportFragmentManager());
      } else {
         payWithAccountCredit();
      }
   }

   /**
    * Opens payment selection with request code 0, whose result replaces posCache in
    * onActivityResult.
    */
   private void onChangePaymentClicked(View v) {
      Intent selectPaymentIntent = POSSelectPaymentsActivity.newIntent(this, posCache, scaCompleted);
      startActivityForResult(selectPaymentIntent, 0);
   }

   /**
    * Opens the add-card screen with request 444 and closes the prompt.
    */
   private void onAddCardConfirm(final MessageDialog dialog, View v) {
      Intent addCardIntent = AddPaymentCardActivity.newIntent(this, posCache.getCurrencyCode(), false);
      startActivityForResult(addCardIntent, 444);
      dialog.dismiss();
   }

   /**
    * Returns 555 without the product and name extras that the direct finish path adds.
    */
   private void onPurchaseDismissed(DialogInterface dialog) {
      setResult(555);
      finish();
   }

   /**
    * A dialog restored by tag is reused, and the retry listener is set again on every call so it
    * points at this activity.
    */
   private void showCartFailureDialog() {
      cartFailureDialog = (MessageDialog) getSupportFragmentManager().findFragmentByTag("CART_FAILURE_DIALOG_TAG");
      if (cartFailureDialog == null) {
         cartFailureDialog = new MessageDialog<>()
                 .setMessageRes(R.string.generic_messsage_cart_error).setNegativeTextRes(android.R.string.cancel)
                 .setPositiveTextRes(R.string.try_again).setDismissible(true)
                 .setDialogTag("CART_FAILURE_DIALOG_TAG");
      }
      cartFailureDialog.setPositiveListener((dialog, view) -> onCartFailureRetry(dialog, view));
   }

   private void showCheckoutFailureDialog() {
      checkoutFailureDialog = (MessageDialog) getSupportFragmentManager().findFragmentByTag("CHECKOUT_FAILURE_DIALOG_TAG");
      if (checkoutFailureDialog == null) {
         checkoutFailureDialog = new MessageDialog<>()
                 .setPositiveTextRes(android.R.string.ok).setTitleRes(R.string.error_checkout_failed_title)
                 .setMessageRes(R.string.error_checkout_failed_message).setDialogTag("CHECKOUT_FAILURE_DIALOG_TAG");
      }
   }

   /**
    * Retrying restarts from the payment configuration, which in turn recreates or refreshes the
    * cart.
    */
   private void onCartFailureRetry(MessageDialog dialog, View v) {
      dialog.dismiss();
      dialogHelper.showProgress();
      presenter.loadPaymentConfiguration();
   }

   private void showDialogs() {
      showCartFailureDialog();
      showCheckoutFailureDialog();
   }

   /**
    * A true argument forces action 0 because the PaymentSheet or Google Pay has already taken the
    * payment. Otherwise the cart decides: 1 shows the payment error dialog, 4 and 6 ask to add a
    * card, 0 checks out through the presenter with the return URI, 7 starts the third-party flow,
    * and any other value does nothing.
    */
   protected void startCheckout(boolean isPaymentSheetPurchase) {
      int pendingActionType = isPaymentSheetPurchase ? 0 : POSPaymentUtils.getCheckoutAction(posCache.getCart());

      // 7 is checkout through a third party payment method
      if (pendingActionType != 7) {
         trackCheckoutEvent("started", null);
      } else {
         String eventReferrer = region == null ? "" : region;
         EventTracker.logFeatureWithAttributes("Select third party payment method", eventReferrer, "cart-checkout",
                 "select", "started", CheckoutStartAttributes.create(BreadcrumbKey.ScreenKey.INSTANCE,
                         PaymentMethodUIData.Companion.getPaymentMethodUIData(posCache.getSelectedPaymentType()).getBreadcrumbScreenName(),
                         BreadcrumbState.INSTANCE.getCurrentScreen(), POSPaymentUtils.hasContractItem(posCache.getCart()),
                         BreadcrumbState.INSTANCE.getPreviousScreen(), posCache.getSelectedPaymentType()));
      }

      switch (pendingActionType) {
         case 1:
            showErrorDialog();
            break;
         case 6:
         case 4:
            showAddCardDialog();
            addCardDialog.showWithTag(getSupportFragmentManager());
            break;
         case 0:
            showLoading();
            if (hasBookingItem()) {
               // Consumed by onCartReady, which runs this instead of its own finishWithResult
               // call.
               pendingAction = () -> finishWithResult();
            }
            presenter.checkout(getCheckoutReturnUri());
            break;
         case 7:
            showLoading();
            checkoutViewModel.getValue().startThirdPartyCheckout(this, selectedUserIdUseCase.invoke().getValue(), posCache.getSelectedPaymentType(), posCache.getCart(), userViewModel.getValue());
            break;
      }
   }

   /**
    * Avoids stacking progress dialogs and does nothing once onDestroy has cleared dialogHelper.
    */
   private void showLoading() {
      if (dialogHelper != null && !dialogHelper.isProgressShowing()) {
         dialogHelper.showProgress();
      }
   }

   /**
    * The message is built from the consumption map, and a dialog already present under the tag is
    * reused and shown.
    */
   private void showErrorDialog() {
      String message = POSPaymentUtils.getPaymentErrorMessage(this, posCache.getConsumption());
      errorDialog = (MessageDialog) getSupportFragmentManager().findFragmentByTag("ERROR_DIALOG_TAG");
      if (errorDialog == null) {
         errorDialog = new MessageDialog<>().setMessage(message)
                 .setPositiveTextRes(android.R.string.ok).setDialogTag("ERROR_DIALOG_TAG");
      }
      errorDialog.showWithTag(getSupportFragmentManager());
   }

   /**
    * Rebuilt with the contract flag each time it is needed; confirming opens the add-card screen.
    */
   private void showAddCardDialog() {
      boolean hasPackage = cartPackage != null;
      addCardDialog = DialogHelpers.createAddCardDialog(getSupportFragmentManager(), hasPackage, "ADD_A_CARD_DIALOG_TAG");
      addCardDialog.setPositiveListener((dialog, view) -> onAddCardConfirm(dialog, view));
   }

   /**
    * Only records that the custom tab returned; the result code and data are not used.
    */
   private void onActivityResultReturned(ActivityResult result) {
      returnedFromSca = true;
   }

   @Override
   public void onResume() {
      super.onResume();
      attachPresenterListeners();
      if (paymentHandled) {
         paymentHandled = false;
      } else if (returnedFromSca) {
         returnedFromSca = false;
         scaPending = true;
         dialogHelper.showProgress();
         presenter.checkout(getCheckoutReturnUri());
      } else {
         resumeCheckout();
      }
   }

   /**
    * While a payment is in flight only the progress dialog is shown, and not while the card-added
    * dialog is up, since its dismissal submits the payment. A missing cart or a changed shopper
    * records the new shopper, drops the cart and reloads the configuration; otherwise the views
    * are rebound.
    */
   private void resumeCheckout() {
      if (awaitingPayment) {
         if (cardAddedDialog != null && !cardAddedDialog.isAdded()) {
            showLoading();
         }
      } else if (posCache.getCart() == null || !Objects.equals(selectedUserIdUseCase.invoke(), cartClient)) {
         // a new checkout, or the shopper was changed: the cart is the shopper's
         cartClient = selectedUserIdUseCase.invoke();
         posCache.setCart(null);
         showLoading();
         presenter.loadPaymentConfiguration();
      } else {
         refreshCheckoutViews();
      }
   }

   /**
    * Ends any in-flight state and rebinds every section from posCache; all binders here expect a
    * loaded cart and consumption map.
    */
   private void refreshCheckoutViews() {
      awaitingPayment = false;
      dialogHelper.hideProgress();
      bindPromoRowState();
      bindGiftCardRow();
      bindAccountBalance();
      bindSummary();
      bindPaymentMethodSection();
      bindTotals();
      showAddCardDialog();
   }

   @Override
   public void onPause() {
      super.onPause();
      presenter.clearCallbacks();
      dialogHelper.hideProgress();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (isNewCart) {
         trackCheckoutEvent("deleted", null);
         presenter.deleteCart();
      }
      dialogHelper = null;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putString("ShoppingCart.ARG_SERVICE", MetricsSettings.toJson(catalogItem));

      if (productId != null) {
         outState.putLong("ShoppingCart.ARG_PRODUCT_ID", productId);
      }
      outState.putString("ShoppingCart.ARG_PACKAGE", MetricsSettings.toJson(catalogPackage));
      outState.putString("ShoppingCart.ARG_CONTRACT", MetricsSettings.toJson(cartPackage));
      outState.putParcelable("ShoppingCart.ARG_CLASS", classType);
      outState.putParcelable("ShoppingCart.ARG_APPOINTMENT", appointment);
      outState.putParcelable("ShoppingCart.ARG_ENROLLMENT", classSchedule);
      outState.putBundle(POSCache.BUNDLE_KEY, posCache.toBundle());
      outState.putBoolean(UPLOADS_ONGOING_STATE_KEY, awaitingPayment);
      outState.putString("ShoppingCart.ARG_REGION", region);
      outState.putParcelable("ShoppingCart.ARG_CLIENT", cartClient);
      isNewCart = false;
   }

   @Override
   public void onRequestError(VolleyError error) {
      onCartError(error);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         finish();
      }
      return super.onOptionsItemSelected(item);
   }

}
