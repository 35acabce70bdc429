/*
 * Robolectric tests for the customer's profile screens. Each test starts from profile(), with the
 * customer logged in and the Profile tab open, drives the screens by clicks and typing, and checks
 * the outcome both on screen and in StandIn's JSON state. Chains of screens are followed with
 * started(), which takes the next started intent of the right class from the shared queue, and
 * Ui.follow, which builds that screen; receiveResult then hands a screen's result back to the one
 * that opened it. setUp resets StandIn's data and saves the default locale, which restoreLocale
 * puts back after each test, so a locale changed by a test cannot spread to the next one.
 */
package com.lorlarel.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlarel.R;
import com.lorlarel.activity.EmailToAdminActivity;
import com.lorlarel.activity.ExplorerHomeActivity;
import com.lorlarel.activity.LoginActivity;
import com.lorlarel.activity.MainActivity;
import com.lorlarel.activity.SplashActivity;
import com.lorlarel.activity.WebViewActivity;
import com.lorlarel.activity.Customer.Profile.ActivityAddCardDetail;
import com.lorlarel.activity.Customer.Profile.ActivityEditPhoneNumber;
import com.lorlarel.activity.Customer.Profile.ActivityFavouriteDetail;
import com.lorlarel.activity.Customer.Profile.ActivityProfileEditBirthdate;
import com.lorlarel.activity.Customer.Profile.ActivitySavedCards;
import com.lorlarel.activity.Customer.Profile.ActivitySavedCardsDetails;
import com.lorlarel.activity.Customer.Profile.ActivitySavedCardsEdit;
import com.lorlarel.activity.Customer.Profile.ActivitySavedPlacesAddressDetails;
import com.lorlarel.activity.Customer.Profile.ActivityVerificationOtp;
import com.lorlarel.activity.Customer.Profile.ConfirmDeleteAccoutActivity;
import com.lorlarel.activity.Customer.Profile.HairTypeDetailActivity;
import com.lorlarel.application.MyriamApplication;
import com.lorlarel.fragment.Customer.CustomerAgendaFragment;
import com.lorlarel.fragment.Customer.CustomerProfileFragment;
import com.lorlarel.helper.AESEncyption;
import com.lorlarel.support.Session;
import com.lorlarel.support.StandIn;
import com.lorlarel.support.Ui;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer's profile: every job starts at the Profile tab of ExplorerHomeActivity, Claire logged in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerProfileJobsTest {

    /**
     * The default locale as it was before the test, kept so that restoreLocale can put it back.
     */
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        // The server is started once (ensureUp), and its data is then reset, so every test sees
        // the same starting profile, cards and places.
        StandIn.ensureUp();
        StandIn.reset();
        locale = Locale.getDefault();
    }

    @After
    public void restoreLocale() {
        // Runs after each test, even a failed one, so that a French default does not change the
        // texts that later tests check.
        Locale.setDefault(locale);
    }

    /** A new last name, saved, is shown by the profile and stored. */
    @Test
    public void personalInformationIsSavedAndShown() throws Exception {
        // The last name is changed and saved; the test waits for the profile page to show the full
        // name.
        Activity home = profile();
        Ui.click(home, R.id.ll_edit_profile);
        Ui.type(home, R.id.et_lname, "Martin");
        Ui.click(home, R.id.btn_save);

        Ui.waitUntil("the profile", () -> Ui.current(home) instanceof CustomerProfileFragment
                && Ui.texts(Ui.current(home).getView()).contains("Claire Martin"));
        assertEquals("Martin", claire().getString("lname"));
        // Saving a new last name must leave the stored birthdate unchanged.
        assertEquals("1992-01-20", claire().getString("birthdate"));
    }

    /** The date picked in ActivityProfileEditBirthdate is the one EditProfileFragment saves. */
    @Test
    public void birthdatePickedIsSaved() throws Exception {
        Activity home = profile();
        Ui.click(home, R.id.ll_edit_profile);
        Ui.click(home, R.id.cons_birthdate);
        // Opened for a result, so the picked date comes back to the edit form through the home
        // activity.
        ShadowActivity.IntentForResult forDate = started(home, ActivityProfileEditBirthdate.class);
        Activity picker = Ui.follow(forDate.intent);
        // Done is pressed without changing anything, to check which date the picker starts from.
        Ui.click(picker, R.id.done_txt);
        shadowOf(home).receiveResult(forDate.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("the picker starts from the stored date", "20 January 1992", text(home, R.id.tv_bdate));
        // Months are zero-based in Calendar, so JUNE is stored as "06".
        pickBirthdate(home, 1990, Calendar.JUNE, 15);
        assertEquals("15 June 1990", text(home, R.id.tv_bdate));
        Ui.click(home, R.id.btn_save);

        Ui.waitUntil("the profile", () -> Ui.current(home) instanceof CustomerProfileFragment);
        assertEquals("1990-06-15", claire().getString("birthdate"));
    }

    /** The new number gets a code by SMS; a wrong code is refused, the right one brings the number back verified. */
    @Test
    public void phoneNumberChangesWithTheSmsCode() throws Exception {
        Activity home = profile();
        Ui.click(home, R.id.ll_edit_profile);
        Ui.click(home, R.id.cons_phoneno);
        ShadowActivity.IntentForResult forPhone = started(home, ActivityEditPhoneNumber.class);
        Activity phone = Ui.follow(forPhone.intent);
        // The number is typed without a leading zero, which is the form this screen accepts.
        Ui.type(phone, R.id.et_mobile, "791112233");
        Ui.click(phone, R.id.ok_btn);
        // OK starts the code screen from the phone screen, so that is the activity whose queue is
        // searched.
        ShadowActivity.IntentForResult forCode = started(phone, ActivityVerificationOtp.class);
        Activity code = Ui.follow(forCode.intent);
        assertEquals("+41 79 111 22 33", text(code, R.id.tv_contact_no));

        String sent = StandIn.smsCode("+41791112233");
        // A code that cannot be the one sent: "1111" if the sent code is "0000", otherwise "0000".
        Ui.type(code, R.id.et_code, sent.equals("0000") ? "1111" : "0000");
        Ui.click(code, R.id.btn_verify);
        Ui.waitUntil("the wrong code refused", () -> code.getString(R.string.txt_otp_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        // A wrong code keeps the screen open and leaves the number unverified.
        assertEquals("0", claire().getString("phone_verified"));

        Ui.type(code, R.id.et_code, sent);
        Ui.click(code, R.id.btn_verify);
        Ui.waitUntil("the number verified", code::isFinishing);
        // Results go back innermost first: the code screen to the phone screen, then the phone
        // screen to the edit form, as each screen returns what it received.
        shadowOf(phone).receiveResult(forCode.intent, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        shadowOf(home).receiveResult(forPhone.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertEquals("+41 79 111 22 33", text(home, R.id.tv_phone));
        // The stored number has no leading zero and no country code.
        assertEquals("791112233", claire().getString("contactno"));
        assertEquals("1", claire().getString("phone_verified"));
    }

    /** The profile edits' checks: an empty last name, a birthdate not in the past, a number starting with 0. */
    @Test
    public void profileEditsRefuseMistakes() throws Exception {
        Activity home = profile();
        Ui.click(home, R.id.ll_edit_profile);
        // An empty last name is refused before anything is sent.
        Ui.type(home, R.id.et_lname, "");
        Ui.click(home, R.id.btn_save);
        assertEquals(home.getString(R.string.toast_enter_lname), ShadowToast.getTextOfLatestToast());

        Ui.type(home, R.id.et_lname, "Martin");
        Calendar today = Calendar.getInstance();
        // Today is not in the past, so this birthdate is refused as well.
        pickBirthdate(home, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        Ui.click(home, R.id.btn_save);
        assertEquals(home.getString(R.string.txt_correct_birthdate), ShadowToast.getTextOfLatestToast());

        Ui.click(home, R.id.cons_phoneno);
        Activity phone = Ui.follow(started(home, ActivityEditPhoneNumber.class).intent);
        Ui.type(phone, R.id.et_mobile, "0791112233");
        // A number that starts with 0 is refused on the phone screen itself.
        Ui.click(phone, R.id.ok_btn);
        assertEquals(phone.getString(R.string.toast_check_mobile_numebr), ShadowToast.getTextOfLatestToast());
        // After a short wait the stored last name and number are still the ones from before.
        Ui.settle(500);
        assertEquals("Dubois", claire().getString("lname"));
        assertEquals("763456789", claire().getString("contactno"));
    }

    /** Two cards added (Stripe token and source, then API/addcard), one made the default, edited, the other deleted. */
    @Test
    public void cardsAreAddedMadeDefaultEditedAndDeleted() throws Exception {
        Activity home = profile();
        // An expiry 36 months ahead, valid for the whole test.
        String expiry = expiry(36);
        Activity cards = addCard(openCards(home), "4242 4242 4242 4242", expiry, "123");
        // addCard returns the wallet that opens after each card is saved, so the second card is
        // added from that wallet.
        cards = addCard(cards, "5555555555554444", expiry, "456");
        RecyclerView list = listOf(cards, R.id.rv_card_list, 2);
        // Rows show the last four digits after four bullet characters.
        assertTrue(Ui.texts(list).containsAll(List.of("\u2022\u2022\u2022\u20224242", "\u2022\u2022\u2022\u20224444")));
        // Both cards were also attached to the customer's payment account, whose id is stored on
        // the user.
        assertEquals(2, StandIn.state().getJSONObject("stripe").getJSONObject("customers").getJSONObject(claire().getString("stripe_customer_id"))
                .getJSONObject("sources").getJSONArray("data").length());

        // Row 1, the second card added (id "2"), is selected and saved as the default card.
        list.getChildAt(1).performClick();
        Ui.click(cards, R.id.ok_btn);
        Ui.waitUntil("the default card saved", cards::isFinishing);
        assertEquals("2", claire().getString("default_card"));

        cards = openCards(home);
        listOf(cards, R.id.rv_card_list, 2).getChildAt(1).findViewById(R.id.edit_icon3).performClick();
        // The edit icon opens the details screen, which loads the card before its number can be
        // checked.
        Activity details = Ui.follow(started(cards, ActivitySavedCardsDetails.class).intent);
        Ui.waitUntil("the card", () -> "4444".equals(text(details, R.id.tv_cardno)));
        // Edit is reached through the details screen's menu.
        shadowOf(details).clickMenuItem(R.id.edit);
        Activity edit = Ui.follow(started(details, ActivitySavedCardsEdit.class).intent);
        String later = expiry(48);
        Ui.type(edit, R.id.expiration_txt, later);
        Ui.click(edit, R.id.ok_btn);
        cards = Ui.follow(started(edit, ActivitySavedCards.class).intent);
        // The expiry is stored encrypted, so it is decrypted before the comparison.
        assertEquals(later, AESEncyption.decrypt(StandIn.state().getJSONObject("cards").getJSONObject("2").getString("expire_date")));

        listOf(cards, R.id.rv_card_list, 2).getChildAt(0).findViewById(R.id.edit_icon3).performClick();
        Activity first = Ui.follow(started(cards, ActivitySavedCardsDetails.class).intent);
        Ui.waitUntil("the card", () -> "4242".equals(text(first, R.id.tv_cardno)));
        shadowOf(first).clickMenuItem(R.id.delete);
        // The delete is confirmed in the yes/no dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Once the delete is done the app goes back to the wallet; waiting for that screen ensures
        // the server has answered before the data is read.
        started(first, ActivitySavedCards.class);
        JSONObject left = StandIn.state().getJSONObject("cards");
        assertEquals(1, left.length());
        // Only the second card is left, so card "2" is still stored.
        assertTrue(left.has("2"));
    }

    /** The cards' checks: a past expiry is refused when a card is edited; the only card can be neither edited nor deleted. */
    @Test
    public void cardChangesRefuseMistakes() throws Exception {
        Activity home = profile();
        // Two cards, so the first may be changed and deleted; the second becomes the only card.
        Activity cards = addCard(addCard(openCards(home), "4242424242424242", expiry(36), "123"), "5555555555554444", expiry(36), "456");
        listOf(cards, R.id.rv_card_list, 2).getChildAt(0).findViewById(R.id.edit_icon3).performClick();
        Activity details = Ui.follow(started(cards, ActivitySavedCardsDetails.class).intent);
        Ui.waitUntil("the card", () -> "4242".equals(text(details, R.id.tv_cardno)));
        shadowOf(details).clickMenuItem(R.id.edit);
        Activity edit = Ui.follow(started(details, ActivitySavedCardsEdit.class).intent);
        // Last month's expiry is refused, and the error is set on the field instead of shown in a
        // toast.
        Ui.type(edit, R.id.expiration_txt, expiry(-1));
        Ui.click(edit, R.id.ok_btn);
        assertEquals(edit.getString(R.string.invalid_expiry_date), ((TextView) edit.findViewById(R.id.expiration_txt)).getError().toString());

        // The details screen is still open, so its delete goes on with the first card.
        shadowOf(details).clickMenuItem(R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        cards = Ui.follow(started(details, ActivitySavedCards.class).intent);
        listOf(cards, R.id.rv_card_list, 1).getChildAt(0).findViewById(R.id.edit_icon3).performClick();
        Activity only = Ui.follow(started(cards, ActivitySavedCardsDetails.class).intent);
        Ui.waitUntil("the card", () -> "4444".equals(text(only, R.id.tv_cardno)));
        // With a single card left, both menu actions are refused with their own toasts.
        shadowOf(only).clickMenuItem(R.id.delete);
        assertEquals(only.getString(R.string.toast_delete_card), ShadowToast.getTextOfLatestToast());
        shadowOf(only).clickMenuItem(R.id.edit);
        assertEquals(only.getString(R.string.toast_update_card), ShadowToast.getTextOfLatestToast());
        Ui.settle(500);
        JSONObject left = StandIn.state().getJSONObject("cards");
        assertEquals(1, left.length());
        // The remaining card keeps the expiry it was added with.
        assertEquals(expiry(36), AESEncyption.decrypt(left.getJSONObject("2").getString("expire_date")));
    }

    /** A place found by the Places stand-in added, edited, chosen for the next booking, the old one deleted. */
    @Test
    public void savedPlacesAreAddedEditedChosenAndDeleted() throws Exception {
        Activity home = profile();
        Ui.click(home, R.id.ll_saved_places);
        // One saved place exists at the start, so the list is loaded once it shows one row.
        listOf(home, R.id.saved_places_recyc, 1);
        // The address line comes from the place suggestion that findPlace picked.
        Activity add = findPlace(home, "Rue du Mont");
        assertEquals("Rue du Mont-Blanc 16, 1201 Genève, Switzerland", text(add, R.id.tvaddress));
        // Picks option 0 of the home-type list and option 1 of the parking list; the type of home
        // is required.
        choose(add, R.id.type_home_txt_ll, R.id.type_home_recycler, 0);
        choose(add, R.id.parking_txt_ll, R.id.parking_recycler, 1);
        Ui.type(add, R.id.et_title, "Work");
        Ui.type(add, R.id.et_edt_floor, "2");
        Ui.click(add, R.id.save_btn);
        Ui.waitUntil("the place saved", add::isFinishing);
        // The new place is stored under id "2", with the coordinates of the chosen suggestion.
        JSONObject work = StandIn.state().getJSONObject("addresses").getJSONObject("2");
        assertEquals("Work", work.getString("place_title"));
        assertEquals("46.209", work.getString("latitude"));

        // Switching tabs and back reloads the saved places, so the new place shows up as row 1.
        Ui.click(home, R.id.rl_profile);
        Ui.click(home, R.id.ll_saved_places);
        RecyclerView places = listOf(home, R.id.saved_places_recyc, 2);
        assertTrue(Ui.texts(places).contains("Work"));
        places.getChildAt(1).findViewById(R.id.openAddressDetails).performClick();
        Activity edit = Ui.follow(started(home, ActivitySavedPlacesAddressDetails.class).intent);
        Ui.waitUntil("the place", () -> "2".equals(text(edit, R.id.et_edt_floor)));
        Ui.type(edit, R.id.et_edt_floor, "5");
        // The pause comes before the save, after the floor has been typed.
        Ui.settle(1000);
        Ui.click(edit, R.id.save_btn);
        Ui.waitUntil("the place edited", edit::isFinishing);
        assertEquals("5", StandIn.state().getJSONObject("addresses").getJSONObject("2").getString("floor"));
        places.getChildAt(0).findViewById(R.id.openAddressDetails).performClick();
        Activity edited = Ui.follow(started(home, ActivitySavedPlacesAddressDetails.class).intent);
        // The first place, id "1", is opened and saved without any change.
        Ui.waitUntil("the home place", () -> "3".equals(text(edited, R.id.et_edt_floor)));
        Ui.settle(1000);
        Ui.click(edited, R.id.save_btn);
        Ui.waitUntil("the home place edited", edited::isFinishing);
        // Saving a place without touching its pets keeps the pet_id it had.
        assertEquals("an edit keeps the pets", "1", StandIn.state().getJSONObject("addresses").getJSONObject("1").getString("pet_id"));

        // The save button stays hidden until a place is tapped.
        assertEquals(View.GONE, home.findViewById(R.id.btn_save).getVisibility());
        places.getChildAt(1).performClick();
        Ui.click(home, R.id.btn_save);
        Ui.waitUntil("the profile", () -> Ui.current(home) instanceof CustomerProfileFragment);
        // The tapped place becomes the one used for bookings.
        assertEquals("2", claire().getString("addressid"));

        Ui.click(home, R.id.ll_saved_places);
        // A long press on row 0 asks to delete the old place; it can be deleted because it is no
        // longer the chosen one.
        listOf(home, R.id.saved_places_recyc, 2).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Ui.waitUntil("the old place deleted", () -> StandIn.count("addresses") == 1);
        RecyclerView shown = home.findViewById(R.id.saved_places_recyc);
        // The on-screen list must also drop to one row, leaving the new place.
        Ui.waitUntil("the list without it", () -> shown.getChildCount() == 1 && Ui.texts(shown).contains("Work"));
        JSONObject left = StandIn.state().getJSONObject("addresses");
        assertEquals(1, left.length());
        assertTrue(left.has("2"));
    }

    /** The saved places' checks: an address without its type of home is refused; the place chosen for bookings cannot be deleted. */
    @Test
    public void savedPlacesRefuseMistakes() throws Exception {
        Activity home = profile();
        Ui.click(home, R.id.ll_saved_places);
        RecyclerView places = listOf(home, R.id.saved_places_recyc, 1);
        // The only place is the one chosen for bookings, so a long press on it is refused with a
        // warning.
        places.getChildAt(0).performLongClick();
        assertEquals(home.getString(R.string.txt_delete_adress_warning), ShadowToast.getTextOfLatestToast());

        Activity add = findPlace(home, "Rue du Mont");
        Ui.type(add, R.id.et_title, "Work");
        // Saving without a type of home is refused.
        Ui.click(add, R.id.save_btn);
        assertEquals(add.getString(R.string.txt_select_type_of_home), ShadowToast.getTextOfLatestToast());
        Ui.settle(500);
        // The form stays open, and no place is added.
        assertFalse(add.isFinishing());
        assertEquals(1, StandIn.state().getJSONObject("addresses").length());
    }

    /** A favourite opens with experience, prices, ratings and the appointments with her; the heart removes and adds. */
    @Test
    public void favouriteHairdresserIsShownAndToggled() throws Exception {
        Activity home = profile();
        StandIn.callAs("3", "addfavorites", "hairdresserid", "2");
        // A booking three days ahead gives the favourite's page one appointment, priced at 45 CHF.
        StandIn.book("2", LocalDate.now().plusDays(3).toString(), "10:00");
        Ui.click(home, R.id.ll_favourites);
        // The favourites list has one row, and tapping it opens the detail screen.
        listOf(home, R.id.recycler_data, 1).getChildAt(0).performClick();
        Activity marco = Ui.follow(started(home, ActivityFavouriteDetail.class).intent);
        Ui.waitUntil("his page", () -> Ui.texts(marco.getWindow().getDecorView()).contains("@marco.barber"));
        assertTrue(Ui.texts(marco.findViewById(R.id.rl_profile)).contains("Marco Rossi"));
        assertTrue(Ui.texts(listOf(marco, R.id.rv_service, 1)).contains(marco.getString(R.string.txt_total) + " 45 CHF"));

        // The three tabs swap what fills the main container: experience, prices, ratings.
        Ui.click(marco, R.id.experience_click);
        assertTrue(Ui.texts(marco.findViewById(R.id.fl_main_container)).contains("Barber school in Milan"));
        Ui.click(marco, R.id.prices_click);
        assertTrue(Ui.texts(marco.findViewById(R.id.fl_main_container)).containsAll(List.of("Woman - short hair", "Cut & blow-dry")));
        Ui.click(marco, R.id.rating_click);
        // With no ratings stored, the ratings tab shows a toast instead.
        assertEquals(marco.getString(R.string.toast_no_ratings_found), ShadowToast.getTextOfLatestToast());

        Ui.click(marco, R.id.btn_favourite_blue);
        // The heart removes the favourite and then adds it again; each change is checked in
        // StandIn's count.
        Ui.waitUntil("removed", () -> StandIn.count("favorites") == 0);
        Ui.click(marco, R.id.btn_favourite_blue);
        Ui.waitUntil("added again", () -> StandIn.count("favorites") == 1);
    }

    /** The stored hair type is shown; another length is saved. */
    @Test
    public void hairTypeIsShownAndChanged() throws Exception {
        Activity home = profile();
        Ui.click(home, R.id.ll_hair_type);
        Activity hair = Ui.follow(started(home, HairTypeDetailActivity.class).intent);
        // Three groups of hair type, each showing its stored choice.
        RecyclerView groups = listOf(hair, R.id.rv_hair_type, 3);
        Ui.waitUntil("the stored choices", () -> Ui.texts(groups).containsAll(List.of("Wavy", "Mid-length", "Normal")));
        groups.getChildAt(1).performClick();
        // Opening group 1 shows its three lengths in a nested list inside that row.
        RecyclerView lengths = listOf(groups.getChildAt(1), R.id.rv_detail, 3);
        lengths.getChildAt(2).findViewById(R.id.opt_ll).performClick();
        // The tapped option replaces the group's shown choice straight away.
        assertTrue(Ui.texts(groups).contains("Long"));
        Ui.click(hair, R.id.save_btn);

        Ui.waitUntil("saved", hair::isFinishing);
        assertEquals("23", claire().getJSONObject("hair").getString("length"));
        // Only the length changes; the structure keeps its stored value.
        assertEquals("12", claire().getJSONObject("hair").getString("structure"));
    }

    /** The invitation shared through the share sheet carries my code. */
    @Test
    public void inviteFriendsSharesMyCode() throws Exception {
        Activity home = profile();
        Ui.click(home, R.id.ll_invite_friends);
        // The code is read from the profile's own data.
        assertEquals("MYR-CLAIRE", text(home, R.id.tv_code));
        Ui.click(home, R.id.btn_send_code);

        // Sharing opens the system chooser, with the share intent packed inside it.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text ends with the promo-code label, "= " and the code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(home.getString(R.string.txt_promo_code) + "= MYR-CLAIRE"));
    }

    /** The contact form (an empty message refused) reaches the admin; FAQ, terms and rating open their pages. */
    @Test
    public void supportContactsTheAdminAndOpensThePages() throws Exception {
        Activity home = profile();
        Ui.click(home, R.id.ll_support);
        Ui.click(home, R.id.ll_conatct);
        // The contact dialog offers e-mail; that button starts the message screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_email).performClick();
        Activity mail = Ui.follow(started(home, EmailToAdminActivity.class).intent);
        // An empty message is refused before anything is sent.
        Ui.click(mail, R.id.btn_send);
        assertEquals(mail.getString(R.string.scr_toast_enter_message), ShadowToast.getTextOfLatestToast());
        Ui.type(mail, R.id.et_message, "Can I book for two people?");
        Ui.click(mail, R.id.btn_send);
        Ui.waitUntil("sent", mail::isFinishing);
        JSONObject sent = StandIn.state().getJSONArray("outbox").getJSONObject(0);
        // The message is stored with kind "inquiry", which tells it apart from the agenda's
        // "report".
        assertEquals("inquiry", sent.getString("kind"));
        assertEquals("Can I book for two people?", sent.getString("message"));

        Ui.click(home, R.id.ll_faq);
        // FAQ and terms open the same web screen, each with its own URL from the resources.
        assertEquals(home.getString(R.string.url_faq), loadedUrl(Ui.follow(started(home, WebViewActivity.class).intent)));
        Ui.click(home, R.id.ll_tnc);
        assertEquals(home.getString(R.string.url_terms_and_condition), loadedUrl(Ui.follow(started(home, WebViewActivity.class).intent)));
        Ui.click(home, R.id.ll_note);
        // Rating opens the store page for the app's package.
        assertEquals(Uri.parse("market://details?id=com.lorlarel"), shadowOf(home).getNextStartedActivity().getData());
    }

    /** French chosen, the app restarts through SplashActivity into the home, the profile in French. */
    @Test
    public void languageSwitchRestartsInFrench() throws Exception {
        Activity home = profile();
        Ui.click(home, R.id.ll_support);
        Ui.click(home, R.id.ll_app_language);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_main_french).performClick();
        // Choosing French restarts through the splash screen with "set" = "locale" and finishes
        // the current home.
        Intent restart = started(home, SplashActivity.class).intent;
        assertEquals("locale", restart.getStringExtra("set"));
        assertTrue(home.isFinishing());

        Activity splash = Ui.follow(restart);
        Activity again = Ui.follow(started(splash, ExplorerHomeActivity.class).intent);
        // The pause gives the new home time to start before the tab is clicked.
        Ui.settle(1000);
        Ui.click(again, R.id.rl_profile);
        Ui.waitUntil("the profile", () -> Ui.current(again) instanceof CustomerProfileFragment);
        // Profile labels in French show that the chosen locale took effect.
        assertTrue(Ui.texts(Ui.current(again).getView()).containsAll(List.of("Profil", "Mon compte", "Mes cartes")));
    }

    /** The box ticked (not ticked first: refused) and confirmed, the account is gone and cannot log in again. */
    @Test
    public void deleteAccountEndsAtMainAndLoginFails() throws Exception {
        Activity home = profile();
        Ui.click(home, R.id.ll_support);
        Ui.click(home, R.id.ll_delete);
        Ui.settle(500);
        // Saving without the box ticked is refused.
        Ui.click(home, R.id.btn_save);
        assertEquals(home.getString(R.string.checkbox_message), ShadowToast.getTextOfLatestToast());
        ((CheckBox) home.findViewById(R.id.checkbox)).setChecked(true);
        Ui.click(home, R.id.btn_save);
        Activity confirm = Ui.follow(started(home, ConfirmDeleteAccoutActivity.class).intent);
        Ui.click(confirm, R.id.btn_delete_account);

        Intent main = started(confirm, MainActivity.class).intent;
        // The mask keeps only the clear-task bit, so the check passes only if that flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The account is marked deleted ("1") rather than removed.
        assertEquals("1", claire().getString("deleted"));
        // A fresh login screen, started directly, with the deleted account's credentials.
        Activity login = Ui.start(LoginActivity.class, new Intent().putExtra("isfrom", "no"));
        Ui.type(login, R.id.et_email, Session.CUSTOMER);
        Ui.type(login, R.id.et_password, Session.CUSTOMER_PASSWORD);
        Ui.click(login, R.id.btn_login);
        // The refusal comes in an alert dialog, not a toast.
        Ui.waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(Ui.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains("No account is registered with this e-mail address."));
    }

    /** Deleting the account with an appointment to come, the screen offers to check it first ("Check" opens the agenda). */
    @Test
    public void deleteAccountWithAnAppointmentOffersToCheckIt() throws Exception {
        Activity home = profile();
        // A booking three days ahead is what makes the delete screen warn first.
        StandIn.book("2", LocalDate.now().plusDays(3).toString(), "10:00");
        Ui.click(home, R.id.ll_support);
        Ui.click(home, R.id.ll_delete);
        Ui.waitUntil("the warning", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_check) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_check).performClick();
        Ui.waitUntil("the agenda", () -> Ui.current(home) instanceof CustomerAgendaFragment);
        // "Check" only opens the agenda; the account is not deleted.
        assertEquals("0", claire().getString("deleted"));
    }

    // ---- steps --------------------------------------------------------------------------------------------

    /** Claire logged in, the home's start chores done (the session check, her Stripe customer), the Profile tab open. */
    private static Activity profile() {
        Activity home = Session.logIn(Session.CUSTOMER, Session.CUSTOMER_PASSWORD);
        // The test waits until the home has stored the customer id that its start-up chores set,
        // before anything else runs.
        Ui.waitUntil("the home's start", () -> !MyriamApplication.getInstance().getAPValueByKey("cus_id").isEmpty());
        // A short pause after that, so the rest of the start-up can finish.
        Ui.settle(500);
        Ui.click(home, R.id.rl_profile);
        Ui.waitUntil("the profile", () -> Ui.current(home) instanceof CustomerProfileFragment);
        Ui.settle(300);
        return home;
    }

    private static void pickBirthdate(Activity home, int year, int month, int day) {
        Ui.click(home, R.id.cons_birthdate);
        ShadowActivity.IntentForResult forDate = started(home, ActivityProfileEditBirthdate.class);
        Activity picker = Ui.follow(forDate.intent);
        ((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(year, month, day);
        Ui.click(picker, R.id.done_txt);
        // The result goes back to the home activity, where the edit form reads the new date.
        shadowOf(home).receiveResult(forDate.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static Activity openCards(Activity home) {
        Ui.click(home, R.id.ll_cards);
        Activity cards = Ui.follow(started(home, ActivitySavedCards.class).intent);
        // A pause so the wallet can load its cards.
        Ui.settle(500);
        return cards;
    }

    /** "Add a payment method", the card typed in, "OK": the wallet opens again. */
    private static Activity addCard(Activity cards, String number, String expiry, String cvv) {
        Ui.click(cards, R.id.tv_add_payment_method);
        Activity add = Ui.follow(started(cards, ActivityAddCardDetail.class).intent);
        // A pause so the add screen finishes starting before typing.
        Ui.settle(500);
        Ui.type(add, R.id.edit_txt1, number);
        Ui.type(add, R.id.expiration_txt, expiry);
        Ui.type(add, R.id.et_cvv, cvv);
        Ui.click(add, R.id.ok_btn);
        // After OK the add screen starts a new wallet, which is returned.
        return Ui.follow(started(add, ActivitySavedCards.class).intent);
    }

    /** "MM/YY" of a month from now. */
    private static String expiry(int monthsAhead) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MONTH, monthsAhead);
        // The month is zero-based, so 1 is added; year % 100 gives two digits. For example, month
        // index 0 prints "01", and a year ending in 07 prints "07".
        return String.format(Locale.US, "%02d/%02d", at.get(Calendar.MONTH) + 1, at.get(Calendar.YEAR) % 100);
    }

    /** Types into the place search and taps the first place the Places stand-in suggests. */
    private static Activity findPlace(Activity home, String typed) {
        AutoCompleteTextView field = home.findViewById(R.id.act_location);
        field.setText(typed);
        // The test waits until suggestions have loaded into the field's adapter.
        Ui.waitUntil("a place suggestion", () -> field.getAdapter().getCount() > 0);
        // The field is set to the first suggestion's text before the item is tapped, as picking
        // from the dropdown would do.
        field.setText(((Filterable) field.getAdapter()).getFilter().convertResultToString(field.getAdapter().getItem(0)));
        // The click listener is called directly with position 0; the null parent and view are not
        // used by this path.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Activity details = Ui.follow(started(home, ActivitySavedPlacesAddressDetails.class).intent);
        Ui.settle(1000);
        return details;
    }

    /** Opens a list of the address form by its header and taps one of its options. */
    private static void choose(Activity form, int header, int list, int option) {
        Ui.click(form, header);
        // The test waits for option + 1 rows, so the row to tap exists.
        listOf(form, list, option + 1).getChildAt(option).findViewById(R.id.opt_ll).performClick();
    }

    /** Waits for the app to start that screen (the queue of started screens is the whole app's). */
    private static ShadowActivity.IntentForResult started(Activity from, Class<?> screen) {
        // A one-element array lets the lambda hand back the match.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        Ui.waitUntil(screen.getSimpleName() + " to be started", () -> {
            // Each poll takes an intent off the queue; intents for other screens are dropped, so a
            // later call can no longer find them.
            for (ShadowActivity.IntentForResult r; (r = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                // An intent without a component, such as an implicit one, is skipped.
                if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(screen.getName())) {
                    next[0] = r;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    private static RecyclerView listOf(Activity activity, int id, int rows) {
        // Searches the whole window, so lists inside fragments are found too.
        return listOf(activity.getWindow().getDecorView(), id, rows);
    }

    private static RecyclerView listOf(View root, int id, int rows) {
        RecyclerView list = root.findViewById(id);
        // At least that many rows are needed, not exactly that many.
        Ui.waitUntil(rows + " rows", () -> list.getChildCount() >= rows);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String loadedUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static JSONObject claire() throws Exception {
        // The customer's record, user "3", read fresh from StandIn's state on every call.
        return StandIn.state().getJSONObject("users").getJSONObject("3");
    }
}
