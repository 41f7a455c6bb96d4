/*
 * Unit checks for the response models: error detection from a JSON body or an HTTP status, reading
 * subscription info from JSON and through a Parcel, choosing a thumbnail URL by requested size,
 * copying an element through a Parcel, and collecting product SKUs. The roundTrip helper writes a
 * model to a fresh Parcel and reads it back through the model's CREATOR. Each field asserted on
 * the copy therefore shows that the writer and the reader agree.
 */
package com.alvetia.android.model.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvetia.android.model.response.SubscriptionInfoResponse.CustomerSubscriptionType;
import com.alvetia.android.model.response.SubscriptionInfoResponse.Origin;
import com.alvetia.android.model.response.SubscriptionProductResponse.SubscriptionProduct;
import com.alvetia.android.model.response.SubscriptionProductResponse.SubscriptionProduct.SubscriptionUnits;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ResponseModelsTest {
    /**
     * Reading must begin where writing began, so the position is rewound to 0; otherwise the
     * creator would start at the end of the written data. The parcel is recycled once the copy is
     * built.
     */
    static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void errorsAreReadFromTheBodyAndTheStatus() throws Exception {
        BaseResponse base = new BaseResponse();
        // An empty body is not an error. Either an error field of any type or an errorMessage
        // field marks one, and the message text is kept.
        assertFalse(base.parseErrorMessage(new JSONObject("{}")));
        assertTrue(base.parseErrorMessage(new JSONObject("{\"error\":5}")));
        assertTrue(base.parseErrorMessage(new JSONObject("{\"errorMessage\":\"Nope\"}")));
        assertEquals("Nope", base.errorMessage);
        base = new BaseResponse();
        // A fresh response with status 302 and no body is enough for hasErrors.
        base.statusCode = 302;
        assertTrue(base.hasErrors());

        UploadResponse upload = new UploadResponse();
        // For uploads the test expects 421 with an ordinary body to pass and 422 to count as an
        // error.
        upload.statusCode = 421;
        assertFalse(upload.parseErrorMessage(new JSONObject("{\"text\":\"ok\"}")));
        upload.statusCode = 422;
        assertTrue(upload.hasErrors());
        upload = new UploadResponse();
        // An error text naming a socket timeout is an error and is also recognised by
        // isSocketTimeout.
        assertTrue(upload.parseErrorMessage(new JSONObject("{\"error\":\"SocketTimeoutException: read\"}")));
        assertTrue(upload.isSocketTimeout());

        assertFalse(new Gson().fromJson("{\"customerUuid\":\"u1\",\"token\":\"t1\"}", LoginResponse.class).isEmailOrPasswordInvalid());
        // A login response without a token is treated as invalid credentials even when a customer
        // id is present.
        assertTrue(new Gson().fromJson("{\"customerUuid\":\"u1\"}", LoginResponse.class).isEmailOrPasswordInvalid());
    }

    @Test
    public void subscriptionInfoFromJson() throws Exception {
        // The subscription type is read from a nested name field and the origin from a plain
        // string, and a VIP type counts as active.
        SubscriptionInfoResponse vip = new SubscriptionInfoResponse(new JSONObject(
                "{\"customerSubscriptionType\":{\"name\":\"VIP\"},\"customerSubscriptionDate\":\"2024-01-15T20:36:43Z\",\"origin\":\"Google\"}"));
        assertTrue(vip.isActive());
        assertEquals(Origin.GOOGLE, vip.getOrigin());
        assertEquals("2024-01-15T20:36:43Z", vip.getCustomerSubscriptionDate());
        // After the Parcel round trip the enum values must come back unchanged.
        SubscriptionInfoResponse copy = roundTrip(vip, SubscriptionInfoResponse.CREATOR);
        assertEquals(CustomerSubscriptionType.VIP, copy.getCustomerSubscriptionType());
        assertEquals(Origin.GOOGLE, copy.getOrigin());

        SubscriptionInfoResponse expired = new SubscriptionInfoResponse(new JSONObject(
                "{\"customerSubscriptionType\":{\"name\":\"EXPIRED_TRIAL\"},\"origin\":\"google\"}"));
        assertFalse(expired.isActive());
        assertNull(expired.getOrigin());
        assertEquals("Inactive", expired.getCustomerSubscriptionType().toString());
        SubscriptionInfoResponse failed = new SubscriptionInfoResponse(new JSONObject(
                "{\"errorMessage\":\"Denied\",\"customerSubscriptionType\":{\"name\":\"VIP\"}}"));
        assertFalse(failed.isActive());
    }

    @Test
    public void thumbnailSizeChoice() {
        Thumbnail thumbnail = new Thumbnail();
        thumbnail.put("100x100", "small");
        thumbnail.put("500x500", "medium");
        thumbnail.put("2000x2000", "large");
        thumbnail.put("orig", "original");
        assertEquals("small", thumbnail.getImageUrl(Thumbnail.SMALLISH));
        assertEquals("large", thumbnail.getImageUrl(Thumbnail.BIGGISH));
        assertEquals("original", thumbnail.getImageUrl("Huge"));
        thumbnail.put("100x200", "oblong");
        // Adding a non-square entry changes the SMALLISH result to the original image.
        assertEquals("original", thumbnail.getImageUrl(Thumbnail.SMALLISH));

        Thumbnail small = new Thumbnail();
        small.put("100x100", "small");
        small.put("500x500", "medium");
        // Nothing reaches 1000, so the largest there is is taken; with nothing at all, none.
        assertEquals("medium", small.getImageUrl(Thumbnail.BIGGISH));
        assertNull(new Thumbnail().getImageUrl(Thumbnail.SMALLISH));
        // Keys are the width and the height joined by x.
        assertEquals("100x100", Thumbnail.generateKey(100, 100));
    }

    @Test
    public void elementParcelRoundTrip() {
        Element element = new Element();
        element.id = 9;
        element.title = "Waves";
        element.type = Element.TYPE_VIDEO;
        // A fractional duration checks that the value comes back exactly, with no rounding.
        element.durationSecs = 12.5;
        element.expireTime = 1234;
        element.thumbnails.put("72x72", "thumb");
        element.resolutions.web_cq = new Resolution.URL();
        element.resolutions.web_cq.url = "http://x/cq";
        element.resolutions.web_cq.fileSizeBytes = 300;
        Element copy = roundTrip(element, Element.CREATOR);
        assertEquals(9, copy.id);
        assertEquals("Waves", copy.title);
        assertTrue(copy.isVideo());
        assertEquals(12.5, copy.durationSecs, 0);
        assertEquals(1234, copy.expireTime);
        assertEquals("thumb", copy.thumbnails.get("72x72"));
        assertEquals("http://x/cq", copy.resolutions.web_cq.url);
        assertEquals(300, copy.resolutions.web_cq.fileSizeBytes);
        // The web resolution was never set, so after the copy it must still be null rather than an
        // empty URL.
        assertNull(copy.resolutions.web);
    }

    @Test
    public void productSkus() {
        SubscriptionProductResponse products = new SubscriptionProductResponse();
        // Before any products are set there is no SKU set, only null.
        assertNull(products.getSKUSet());
        products.setSubscriptionProducts(new SubscriptionProduct[] {
                new SubscriptionProduct("monthly", null, SubscriptionUnits.fromValue("month")),
                new SubscriptionProduct("yearly", null, SubscriptionUnits.fromValue("year")),
                new SubscriptionProduct("monthly", null, SubscriptionUnits.fromValue("Month"))});
        // The set drops the repeated monthly SKU and keeps two entries.
        assertEquals(new HashSet<>(Arrays.asList("monthly", "yearly")), products.getSKUSet());
        assertEquals(SubscriptionUnits.YEAR, products.getSubscriptionProducts()[1].getSubscriptionUnits());
        // fromValue matches case sensitively, so Month maps to no unit.
        assertNull(products.getSubscriptionProducts()[2].getSubscriptionUnits());
    }
}
