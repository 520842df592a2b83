package app.profile;

/** The profile data of one dex file, as a ProfileLoader holds its entries. */
public final class DexProfileData {
}
