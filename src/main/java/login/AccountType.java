package login;

/** How an account is identified when signing in, changing it or closing it: a phone number or an e-mail address. */
public enum AccountType {
    PHONE,
    EMAIL;

    public boolean isEmail() {
        return this == EMAIL;
    }
}
