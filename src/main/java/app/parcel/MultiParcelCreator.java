/*
 * Rebuilds objects of many kinds from an Android Parcel through one Parcelable.Creator, where the
 * int classId fixed at construction picks the kind in both createFromParcel and newArray. Many
 * cases read a field-tagged record. They take an end position, then loop reading int headers whose
 * low 16 bits give a field id. Known fields go into locals that start at defaults, and the result
 * is built once the loop stops. Other cases read plain values in a fixed order, delegate to
 * another creator, or read a storage-type int and then either decode protobuf bytes or hand off to
 * StorageCodec. The static writeToParcel emits a ClientConfig using the same field ids that case
 * 23 reads back.
 */
package app.parcel;

import savedstate.ParcelState;

import bundles.BundleHolder;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.fragment.app.E_2;
import androidx.fragment.app.I_2;
import androidx.fragment.app.L_2;
import androidx.health.platform.client.permission.Permission;
import androidx.health.platform.client.proto.A0_2;
import androidx.health.platform.client.proto.C0_2;
import androidx.health.platform.client.proto.D0_2;
import androidx.health.platform.client.proto.PermissionProto;
import androidx.health.platform.client.proto.u0_2;
import androidx.versionedparcelable.ParcelImpl;

import service.ResponseData;
import service.FilterSettings;
import service.ClientConfig;
import service.SessionRequest;
import service.FeatureFlags;
import service.AccountRequest;
import service.ServiceResponse;
import service.RequestList;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.h1;

import flags.BooleanFlag;

import androidx.health.platform.client.impl.data.ProtoData;
import kotlin.jvm.internal.Intrinsics;
import codec.StorageCodec;
import datastore.DataStoreWrapper;
import factory.StorageFactory;
import feature.Feature;
import feature.FeatureInfo;
import results.ResultBundle;
import storage.StorageEntry;
import storage.StorageParams;
import app.metrics.StringUtils;
import wrapper.StorageInfo;
import wrapper.StorageWrapper;

import java.util.ArrayList;

// One creator shared by several parcelable types; classId selects the type.
public final class MultiParcelCreator implements Parcelable.Creator {
    /**
     * Chooses the branch in both createFromParcel and newArray, and both switches use the same
     * numbering, so one value picks a reader and an array type for the same kind. Values 0 to 28
     * have their own case. Any other value, negative ones included, falls to the default branch of
     * each switch, so the two switches must be changed together to stay aligned.
     */
    public final int classId;

    /**
     * Accepts any int without checking it; an out-of-range classId is not rejected here but is
     * routed later to the default branches.
     */
    public MultiParcelCreator(int classId) {
        this.classId = classId;
    }

    /**
     * Writes a ClientConfig as a field-tagged record whose ids match those read in case 23 of
     * createFromParcel. Ids 1, 2, 3, 12, 13 and 14 are int-sized, 4 is the account name, 5 the
     * binder, 6 the scopes, 7 the extras, 8 the account, 10 and 11 the two feature arrays, and 15
     * the server client id. Id 9 is never written, and the reader sends it to its default branch
     * together with unknown ids. The flags argument is passed on to the calls that write nested
     * parcelables.
     */
    public static void writeToParcel(ClientConfig config, Parcel parcel, int flags) {
        // The value returned here is kept and handed to the closing call at the end, so that
        // closing call must stay last, after every field has been written.
        int headerStart = h1.Y(parcel, 20293);
        // Each int-sized field follows a call that passes its id and the number 4; the id in that
        // call and the writeInt after it must stay paired, or case 23 would read the value under
        // the wrong id.
        h1.e0(parcel, 1, 4);
        parcel.writeInt(config.versionCode);
        h1.e0(parcel, 2, 4);
        parcel.writeInt(config.apiVersion);
        h1.e0(parcel, 3, 4);
        parcel.writeInt(config.clientType);
        h1.V(parcel, 4, config.accountName);
        h1.T(parcel, 5, config.binder);
        h1.W(parcel, 6, config.scopes, flags);
        h1.S(parcel, 7, config.extras);
        h1.U(parcel, 8, config.account, flags);
        h1.W(parcel, 10, config.features, flags);
        h1.W(parcel, 11, config.extraFeatures, flags);
        h1.e0(parcel, 12, 4);
        // Booleans go out as the int 1 or 0, and case 23 reads ids 12 and 14 back as booleans, so
        // changing this to a byte would break that reader.
        parcel.writeInt(config.forceRefresh ? 1 : 0);
        h1.e0(parcel, 13, 4);
        parcel.writeInt(config.requestCode);
        h1.e0(parcel, 14, 4);
        parcel.writeInt(config.offlineAccess ? 1 : 0);
        h1.V(parcel, 15, config.serverClientId);
        // Receives the position kept from the opening call; any field added to this record must be
        // written before this line.
        h1.d0(parcel, headerStart);
    }

    /**
     * Rebuilds one object from the parcel according to classId. The parcel's read position must
     * sit at the start of that object's data, and each branch reads forward from it. Field-tagged
     * branches stop at the end position they compute and tolerate fields in any order, while the
     * fixed-order branches rely on the writer having used exactly the order read here.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.classId) {
            // Cases 0 and 10 hand the whole parcel to an existing creator instead of reading
            // fields here, so their layout is defined by those creators.
            case 0:
                return ParcelImpl.CREATOR.createFromParcel(parcel);
            case 1: {
                ParcelState parcelState = new ParcelState(parcel);
                // savedValue is read only after the ParcelState constructor has been given the
                // parcel, so this int comes from wherever the parcel position stands once that
                // constructor returns.
                parcelState.savedValue = parcel.readInt();
                return parcelState;
            }
            case 2: {
                // The returned value is used as the end of this record; the loop reads headers
                // until the parcel position reaches it, and the same value is passed to the check
                // after the loop.
                int end = c1_2.w(parcel);
                int first = 0;
                int second = 0;
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The cast keeps only the low 16 bits of the header as the field id; for a
                    // header of 0x00040002 the id is 2. Ids 1 and 2 are ints and id 3 the bundle;
                    // when absent, the ints stay 0 and the bundle stays null.
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        first = c1_2.q(parcel, header);
                    } else if (fieldId == 2) {
                        second = c1_2.q(parcel, header);
                    } else if (fieldId != 3) {
                        c1_2.t(parcel, header);
                    } else {
                        bundle = c1_2.c(parcel, header);
                    }
                }
                c1_2.i(parcel, end);
                return new ResultBundle(first, second, bundle);
            }
            case 3: {
                int end = c1_2.w(parcel);
                String name = null;
                GoogleSignInOptions googleSignInOptions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Only ids 2 and 5 are read here; the name and the options stay null if either
                    // is missing, and both are passed to SignInConfiguration as found.
                    if (fieldId == 2) {
                        name = c1_2.f(parcel, header);
                    } else if (fieldId != 5) {
                        c1_2.t(parcel, header);
                    } else {
                        googleSignInOptions = (GoogleSignInOptions) c1_2.e(parcel, header, GoogleSignInOptions.CREATOR);
                    }
                }
                c1_2.i(parcel, end);
                return new SignInConfiguration(name, googleSignInOptions);
            }
            case 4: {
                int end = c1_2.w(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The id is compared inline without a local; only id 2 fills the bundle, so a
                    // record lacking it gives a BundleHolder holding null.
                    if (((char) header) != 2) {
                        c1_2.t(parcel, header);
                    } else {
                        bundle = c1_2.c(parcel, header);
                    }
                }
                c1_2.i(parcel, end);
                return new BundleHolder(bundle);
            }
            case 5: {
                int end = c1_2.w(parcel);
                int versionCode = 0;
                int statusCode = 0;
                PendingIntent pendingIntent = null;
                String message = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Ids 1 to 4 map in order to version code, status code, pending intent and
                    // message. Missing ints stay 0 and missing objects stay null, and
                    // ConnectionResult receives them in that same id order.
                    if (fieldId == 1) {
                        versionCode = c1_2.q(parcel, header);
                    } else if (fieldId == 2) {
                        statusCode = c1_2.q(parcel, header);
                    } else if (fieldId == 3) {
                        pendingIntent = (PendingIntent) c1_2.e(parcel, header, PendingIntent.CREATOR);
                    } else if (fieldId != 4) {
                        c1_2.t(parcel, header);
                    } else {
                        message = c1_2.f(parcel, header);
                    }
                }
                c1_2.i(parcel, end);
                return new ConnectionResult(versionCode, statusCode, pendingIntent, message);
            }
            case 6: {
                int end = c1_2.w(parcel);
                // Starts at -1 rather than 0, so a record with no id 3 yields a Feature whose long
                // version is -1, while version and name keep their defaults of 0 and null.
                long longVersion = -1;
                String name = null;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        name = c1_2.f(parcel, header);
                    } else if (fieldId == 2) {
                        version = c1_2.q(parcel, header);
                    } else if (fieldId != 3) {
                        c1_2.t(parcel, header);
                    } else {
                        longVersion = c1_2.r(parcel, header);
                    }
                }
                c1_2.i(parcel, end);
                // Constructor order is version, long version, name, which differs from the read
                // order of ids 1, 2, 3 (name, version, long version); keep this mapping when
                // adding fields.
                return new Feature(version, longVersion, name);
            }
            case 7: {
                int end = c1_2.w(parcel);
                String name = null;
                boolean flag = false;
                int fourth = 0;
                int third = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        // Id 1 is a boolean and ids 3 and 4 are ints; FeatureInfo takes them as
                        // flag, name, third, fourth, so the value under id 3 is always passed
                        // before the value under id 4.
                        flag = c1_2.o(parcel, header);
                    } else if (fieldId == 2) {
                        name = c1_2.f(parcel, header);
                    } else if (fieldId == 3) {
                        third = c1_2.q(parcel, header);
                    } else if (fieldId != 4) {
                        c1_2.t(parcel, header);
                    } else {
                        fourth = c1_2.q(parcel, header);
                    }
                }
                c1_2.i(parcel, end);
                return new FeatureInfo(flag, name, third, fourth);
            }
            case 8: {
                int end = c1_2.w(parcel);
                String scopeUri = null;
                int versionCode = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        // Id 1 is the version code and id 2 the scope string, but Scope receives
                        // them in the opposite order, string first.
                        versionCode = c1_2.q(parcel, header);
                    } else if (fieldId != 2) {
                        c1_2.t(parcel, header);
                    } else {
                        scopeUri = c1_2.f(parcel, header);
                    }
                }
                c1_2.i(parcel, end);
                return new Scope(scopeUri, versionCode);
            }
            case 9: {
                int end = c1_2.w(parcel);
                ConnectionResult connectionResult = null;
                String message = null;
                PendingIntent pendingIntent = null;
                int statusCode = 0;
                int versionCode = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Besides ids 1 to 4, id 1000 carries the version code; since the id is a
                    // char, a header whose low 16 bits are 0x03E8, such as 0x000403E8, reaches the
                    // branch for 1000.
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        statusCode = c1_2.q(parcel, header);
                    } else if (fieldId == 2) {
                        message = c1_2.f(parcel, header);
                    } else if (fieldId == 3) {
                        pendingIntent = (PendingIntent) c1_2.e(parcel, header, PendingIntent.CREATOR);
                    } else if (fieldId == 4) {
                        connectionResult = (ConnectionResult) c1_2.e(parcel, header, ConnectionResult.CREATOR);
                    } else if (fieldId != 1000) {
                        c1_2.t(parcel, header);
                    } else {
                        versionCode = c1_2.q(parcel, header);
                    }
                }
                c1_2.i(parcel, end);
                // Arguments are reordered so the version code from id 1000 comes first, followed
                // by status code, message, pending intent and connection result.
                return new Status(versionCode, statusCode, message, pendingIntent, connectionResult);
            }
            case 10:
                return ActivityResult.CREATOR.createFromParcel(parcel);
            case 11: {
                // Throws if the parcel is null, before anything is read from it.
                Intrinsics.checkNotNullParameter(parcel, "inParcel");
                // The sender is read first and must be present, as checkNotNull throws when it is
                // null; the intent read next may be null. Java evaluates constructor arguments
                // left to right, so the parcel is consumed as sender, intent, then two ints, in
                // that order.
                Parcelable readParcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                Intrinsics.checkNotNull(readParcelable);
                return new IntentSenderRequest((IntentSender) readParcelable, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            }
            case 12:
                // Cases 12 and 15 give the parcel straight to the constructor of the target type,
                // which then owns the reading order.
                return new androidx.fragment.app.b_2(parcel);
            case 13: {
                // Reads a string into j and then an int into k; swapping these two reads would
                // misalign every value after them.
                E_2 entry = new E_2();
                entry.j = parcel.readString();
                entry.k = parcel.readInt();
                return entry;
            }
            case 14: {
                I_2 managerState = new I_2();
                // n, o and p are given defaults first and then overwritten by the reads below. The
                // reads run in a fixed order, j, k, l, m, n, o, p, q, and the writer of this state
                // must use the same order, since no field ids guard it.
                managerState.n = null;
                managerState.o = new ArrayList();
                managerState.p = new ArrayList();
                managerState.j = parcel.createTypedArrayList(L_2.CREATOR);
                managerState.k = parcel.createStringArrayList();
                managerState.l = parcel.createTypedArray(androidx.fragment.app.b_2.CREATOR);
                managerState.m = parcel.readInt();
                managerState.n = parcel.readString();
                managerState.o = parcel.createStringArrayList();
                managerState.p = parcel.createTypedArrayList(Bundle.CREATOR);
                managerState.q = parcel.createTypedArrayList(E_2.CREATOR);
                return managerState;
            }
            case 15:
                return new L_2(parcel);
            case 16: {
                int end = c1_2.w(parcel);
                ArrayList requests = null;
                int version = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Id 1 is the version and id 2 a list built with SessionRequest.CREATOR;
                    // without id 2 the list stays null and RequestList receives null.
                    if (fieldId == 1) {
                        version = c1_2.q(parcel, header);
                    } else if (fieldId != 2) {
                        c1_2.t(parcel, header);
                    } else {
                        requests = c1_2.h(parcel, header, SessionRequest.CREATOR);
                    }
                }
                c1_2.i(parcel, end);
                return new RequestList(version, requests);
            }
            case 17: {
                int end = c1_2.w(parcel);
                long firstLong = 0;
                long secondLong = 0;
                int second = 0;
                int third = 0;
                int fourth = 0;
                int first = 0;
                String firstString = null;
                String secondString = null;
                // fifth starts at -1 while every other int and long starts at 0, so a record
                // lacking id 9 can be told apart from one that carries an explicit 0.
                int fifth = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // A switch on the 16-bit id replaces the if chain because nine ids are read: 1
                    // to 3, 8 and 9 are ints, 4 and 5 longs, 6 and 7 strings.
                    switch ((char) header) {
                        case 1:
                            first = c1_2.q(parcel, header);
                            break;
                        case 2:
                            second = c1_2.q(parcel, header);
                            break;
                        case 3:
                            third = c1_2.q(parcel, header);
                            break;
                        case 4:
                            firstLong = c1_2.r(parcel, header);
                            break;
                        case 5:
                            secondLong = c1_2.r(parcel, header);
                            break;
                        case 6:
                            firstString = c1_2.f(parcel, header);
                            break;
                        case 7:
                            secondString = c1_2.f(parcel, header);
                            break;
                        case 8:
                            fourth = c1_2.q(parcel, header);
                            break;
                        case 9:
                            fifth = c1_2.q(parcel, header);
                            break;
                        default:
                            c1_2.t(parcel, header);
                            break;
                    }
                }
                c1_2.i(parcel, end);
                // Constructor arguments follow the id order 1 to 9 exactly, so a new field id
                // would go at the position matching its number.
                return new SessionRequest(first, second, third, firstLong, secondLong, firstString, secondString, fourth, fifth);
            }
            case 18: {
                int end = c1_2.w(parcel);
                int first = 0;
                Account account = null;
                GoogleSignInAccount googleSignInAccount = null;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Ids 1 and 3 are ints while ids 2 and 4 are the Account and the
                    // GoogleSignInAccount; AccountRequest takes all four in id order.
                    if (fieldId == 1) {
                        first = c1_2.q(parcel, header);
                    } else if (fieldId == 2) {
                        account = (Account) c1_2.e(parcel, header, Account.CREATOR);
                    } else if (fieldId == 3) {
                        second = c1_2.q(parcel, header);
                    } else if (fieldId != 4) {
                        c1_2.t(parcel, header);
                    } else {
                        googleSignInAccount = (GoogleSignInAccount) c1_2.e(parcel, header, GoogleSignInAccount.CREATOR);
                    }
                }
                c1_2.i(parcel, end);
                return new AccountRequest(first, account, second, googleSignInAccount);
            }
            case 19: {
                int end = c1_2.w(parcel);
                int first = 0;
                ConnectionResult connectionResult = null;
                IBinder binder = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Id 1 is an int, id 2 an IBinder, id 3 a nested ConnectionResult, and ids 4
                    // and 5 booleans that stay false when absent.
                    if (fieldId == 1) {
                        first = c1_2.q(parcel, header);
                    } else if (fieldId == 2) {
                        binder = c1_2.p(parcel, header);
                    } else if (fieldId == 3) {
                        connectionResult = (ConnectionResult) c1_2.e(parcel, header, ConnectionResult.CREATOR);
                    } else if (fieldId == 4) {
                        firstFlag = c1_2.o(parcel, header);
                    } else if (fieldId != 5) {
                        c1_2.t(parcel, header);
                    } else {
                        secondFlag = c1_2.o(parcel, header);
                    }
                }
                c1_2.i(parcel, end);
                return new ServiceResponse(first, binder, connectionResult, firstFlag, secondFlag);
            }
            case 20: {
                int end = c1_2.w(parcel);
                int first = 0;
                int third = 0;
                boolean firstFlag = false;
                boolean secondFlag = false;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Id 1, 4 and 5 are ints and ids 2 and 3 booleans; FeatureFlags takes them in
                    // id order, so the int from id 5 is the last argument.
                    if (fieldId == 1) {
                        first = c1_2.q(parcel, header);
                    } else if (fieldId == 2) {
                        firstFlag = c1_2.o(parcel, header);
                    } else if (fieldId == 3) {
                        secondFlag = c1_2.o(parcel, header);
                    } else if (fieldId == 4) {
                        second = c1_2.q(parcel, header);
                    } else if (fieldId != 5) {
                        c1_2.t(parcel, header);
                    } else {
                        third = c1_2.q(parcel, header);
                    }
                }
                c1_2.i(parcel, end);
                return new FeatureFlags(first, firstFlag, secondFlag, second, third);
            }
            case 21: {
                int end = c1_2.w(parcel);
                Bundle bundle = null;
                int number = 0;
                Feature[] features = null;
                FilterSettings filterSettings = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Id 2 holds a Feature array built with Feature.CREATOR and id 4 a nested
                    // FilterSettings read with its own creator; both stay null if absent.
                    if (fieldId == 1) {
                        bundle = c1_2.c(parcel, header);
                    } else if (fieldId == 2) {
                        features = (Feature[]) c1_2.g(parcel, header, Feature.CREATOR);
                    } else if (fieldId == 3) {
                        number = c1_2.q(parcel, header);
                    } else if (fieldId != 4) {
                        c1_2.t(parcel, header);
                    } else {
                        filterSettings = (FilterSettings) c1_2.e(parcel, header, FilterSettings.CREATOR);
                    }
                }
                c1_2.i(parcel, end);
                // ResponseData is built with its no-argument constructor and then filled field by
                // field, unlike the other branches, which pass every value to a constructor.
                ResponseData responseData = new ResponseData();
                responseData.extras = bundle;
                responseData.features = features;
                responseData.code = number;
                responseData.filterSettings = filterSettings;
                return responseData;
            }
            case 22: {
                int end = c1_2.w(parcel);
                int number = 0;
                FeatureFlags featureFlags = null;
                int[] firstArray = null;
                int[] secondArray = null;
                boolean firstFlag = false;
                boolean secondFlag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            featureFlags = (FeatureFlags) c1_2.e(parcel, header, FeatureFlags.CREATOR);
                            break;
                        case 2:
                            firstFlag = c1_2.o(parcel, header);
                            break;
                        case 3:
                            secondFlag = c1_2.o(parcel, header);
                            break;
                        case 4:
                            // The size and the position before the array are both kept so the
                            // parcel can be moved to start plus size after createIntArray; with a
                            // size of 12 at position 100, reading continues from 112 however many
                            // bytes createIntArray took. A size of 0 leaves firstArray null and
                            // reads no array.
                            int firstSize = c1_2.s(parcel, header);
                            int dataPosition = parcel.dataPosition();
                            if (firstSize != 0) {
                                firstArray = parcel.createIntArray();
                                parcel.setDataPosition(dataPosition + firstSize);
                                break;
                            } else {
                                firstArray = null;
                                break;
                            }
                        case 5:
                            number = c1_2.q(parcel, header);
                            break;
                        case 6:
                            // Same pattern as id 4 for the second int array: a size of 0 gives
                            // null, otherwise the position is reset to start plus size.
                            int secondSize = c1_2.s(parcel, header);
                            int dataPosition2 = parcel.dataPosition();
                            if (secondSize != 0) {
                                secondArray = parcel.createIntArray();
                                parcel.setDataPosition(dataPosition2 + secondSize);
                                break;
                            } else {
                                secondArray = null;
                                break;
                            }
                        default:
                            c1_2.t(parcel, header);
                            break;
                    }
                }
                c1_2.i(parcel, end);
                // FilterSettings receives its arguments in the id order 1 to 6, which places
                // number between the two arrays.
                return new FilterSettings(featureFlags, firstFlag, secondFlag, firstArray, number, secondArray);
            }
            case 23: {
                int end = c1_2.w(parcel);
                String accountName = null;
                Account account = null;
                IBinder binder = null;
                // Scopes, extras and both feature arrays start from non-null defaults, so a record
                // that omits ids 6, 7, 10 or 11 still yields a ClientConfig with those values set.
                Scope[] scopes = ClientConfig.DEFAULT_SCOPES;
                Bundle extras = new Bundle();
                Feature[] features = ClientConfig.DEFAULT_FEATURES;
                // extraFeatures takes the default reference now, before the loop, so reading id 10
                // later changes only features; extraFeatures keeps DEFAULT_FEATURES unless id 11
                // is present.
                Feature[] extraFeatures = features;
                boolean forceRefresh = false;
                String serverClientId = null;
                boolean offlineAccess = false;
                int requestCode = 0;
                int versionCode = 0;
                int apiVersion = 0;
                int clientType = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            versionCode = c1_2.q(parcel, header);
                            break;
                        case 2:
                            apiVersion = c1_2.q(parcel, header);
                            break;
                        case 3:
                            clientType = c1_2.q(parcel, header);
                            break;
                        case 4:
                            accountName = c1_2.f(parcel, header);
                            break;
                        case 5:
                            binder = c1_2.p(parcel, header);
                            break;
                        case 6:
                            scopes = (Scope[]) c1_2.g(parcel, header, Scope.CREATOR);
                            break;
                        case 7:
                            extras = c1_2.c(parcel, header);
                            break;
                        case 8:
                            account = (Account) c1_2.e(parcel, header, Account.CREATOR);
                            break;
                        // Id 9 shares the default branch; writeToParcel never writes id 9, so the
                        // writer and this reader agree on it.
                        case 9:
                        default:
                            c1_2.t(parcel, header);
                            break;
                        case 10:
                            features = (Feature[]) c1_2.g(parcel, header, Feature.CREATOR);
                            break;
                        case 11:
                            extraFeatures = (Feature[]) c1_2.g(parcel, header, Feature.CREATOR);
                            break;
                        case 12:
                            forceRefresh = c1_2.o(parcel, header);
                            break;
                        case 13:
                            requestCode = c1_2.q(parcel, header);
                            break;
                        case 14:
                            offlineAccess = c1_2.o(parcel, header);
                            break;
                        case 15:
                            serverClientId = c1_2.f(parcel, header);
                            break;
                    }
                }
                c1_2.i(parcel, end);
                return new ClientConfig(versionCode, apiVersion, clientType, accountName, binder, scopes, extras, account, features, extraFeatures, forceRefresh, requestCode, offlineAccess, serverClientId);
            }
            case 24: {
                // Cases 24 to 28 and the default branch share one layout: an int storage type,
                // then a byte array for type 0 or a StorageCodec decode for type 1. Any other type
                // throws IllegalArgumentException with an Unknown storage message that includes
                // the number.
                Intrinsics.checkNotNullParameter(parcel, "source");
                int storageType = parcel.readInt();
                if (storageType != 0) {
                    if (storageType == 1) {
                        // Each type-1 branch builds StorageParams with 1 first and a second value
                        // that differs per branch: 0 here, then 1, 2, 3 and 4 in cases 26, 27, 28
                        // and the default.
                        return (ProtoData) StorageCodec.INSTANCE.decode(parcel, new StorageParams(1, 0));
                    }
                    throw new IllegalArgumentException(StringUtils.concat("Unknown storage: ", storageType));
                }
                byte[] bytes = parcel.createByteArray();
                // A null byte array makes the branch return null rather than a decoded object, so
                // callers of this creator can receive null.
                if (bytes == null) {
                    return null;
                }
                androidx.health.platform.client.proto.E_2 proto = androidx.health.platform.client.proto.E_2.t(bytes);
                int number = proto.p();
                // The name is read only when the preceding check on the proto returns true;
                // otherwise null is passed to StorageFactory.create together with the number.
                String name = proto.r() ? proto.q() : null;
                return StorageFactory.create(name, number);
            }
            case 25: {
                BooleanFlag booleanFlag = new BooleanFlag(parcel);
                booleanFlag.enabled = parcel.readByte() != 0;
                return booleanFlag;
            }
            case 26: {
                Intrinsics.checkNotNullParameter(parcel, "source");
                int storageType = parcel.readInt();
                if (storageType != 0) {
                    if (storageType == 1) {
                        return (ProtoData) StorageCodec.INSTANCE.decode(parcel, new StorageParams(1, 1));
                    }
                    throw new IllegalArgumentException(StringUtils.concat("Unknown storage: ", storageType));
                }
                byte[] bytes = parcel.createByteArray();
                if (bytes == null) {
                    return null;
                }
                // The bytes are parsed into a PermissionProto.Permission, which becomes the only
                // constructor argument of Permission.
                PermissionProto.Permission proto = u0_2.q(bytes);
                return new Permission(proto);
            }
            case 27: {
                Intrinsics.checkNotNullParameter(parcel, "source");
                int storageType = parcel.readInt();
                if (storageType != 0) {
                    if (storageType == 1) {
                        return (ProtoData) StorageCodec.INSTANCE.decode(parcel, new StorageParams(1, 2));
                    }
                    throw new IllegalArgumentException(StringUtils.concat("Unknown storage: ", storageType));
                }
                byte[] bytes = parcel.createByteArray();
                if (bytes == null) {
                    return null;
                }
                // The parsed proto is wrapped directly in StorageWrapper without reading any of
                // its fields here.
                A0_2 proto = A0_2.t(bytes);
                return new StorageWrapper(proto);
            }
            case 28: {
                Intrinsics.checkNotNullParameter(parcel, "source");
                int storageType = parcel.readInt();
                if (storageType != 0) {
                    if (storageType == 1) {
                        return (ProtoData) StorageCodec.INSTANCE.decode(parcel, new StorageParams(1, 3));
                    }
                    throw new IllegalArgumentException(StringUtils.concat("Unknown storage: ", storageType));
                }
                byte[] bytes = parcel.createByteArray();
                if (bytes == null) {
                    return null;
                }
                C0_2 proto = C0_2.w(bytes);
                String callingPackage = proto.r();
                // Throws a NullPointerException naming callingPackage if the proto returns null
                // for it, before the StorageInfo is built from the other three values.
                Intrinsics.checkNotNullExpressionValue(callingPackage, "callingPackage");
                return new StorageInfo(callingPackage, proto.u(), proto.t(), proto.s());
            }
            default: {
                // Reached by any classId outside 0 to 28, so an unexpected id decodes with this
                // layout instead of failing at once.
                Intrinsics.checkNotNullParameter(parcel, "source");
                int storageType = parcel.readInt();
                if (storageType != 0) {
                    if (storageType == 1) {
                        return (ProtoData) StorageCodec.INSTANCE.decode(parcel, new StorageParams(1, 4));
                    }
                    throw new IllegalArgumentException(StringUtils.concat("Unknown storage: ", storageType));
                }
                byte[] bytes = parcel.createByteArray();
                if (bytes == null) {
                    return null;
                }
                // The parsed proto is passed unchanged to DataStoreWrapper.
                D0_2 proto = D0_2.o(bytes);
                return new DataStoreWrapper(proto);
            }
        }
    }

    /**
     * Returns an array of the type matching classId, using the same numbering as createFromParcel,
     * with the default case again covering every value outside 0 to 28. A negative size throws
     * NegativeArraySizeException as Java array creation does.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        switch (this.classId) {
            case 0:
                return new ParcelImpl[size];
            case 1:
                return new ParcelState[size];
            case 2:
                return new ResultBundle[size];
            case 3:
                return new SignInConfiguration[size];
            case 4:
                return new BundleHolder[size];
            case 5:
                return new ConnectionResult[size];
            case 6:
                return new Feature[size];
            case 7:
                return new FeatureInfo[size];
            case 8:
                return new Scope[size];
            case 9:
                return new Status[size];
            case 10:
                return new ActivityResult[size];
            case 11:
                return new IntentSenderRequest[size];
            case 12:
                return new androidx.fragment.app.b_2[size];
            case 13:
                return new E_2[size];
            case 14:
                return new I_2[size];
            case 15:
                return new L_2[size];
            case 16:
                return new RequestList[size];
            case 17:
                return new SessionRequest[size];
            case 18:
                return new AccountRequest[size];
            case 19:
                return new ServiceResponse[size];
            case 20:
                return new FeatureFlags[size];
            case 21:
                return new ResponseData[size];
            case 22:
                return new FilterSettings[size];
            case 23:
                return new ClientConfig[size];
            case 24:
                return new StorageEntry[size];
            case 25:
                return new BooleanFlag[size];
            case 26:
                return new Permission[size];
            case 27:
                return new StorageWrapper[size];
            case 28:
                return new StorageInfo[size];
            default:
                return new DataStoreWrapper[size];
        }
    }
}
