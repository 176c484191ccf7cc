package com.bralarex.luping.data.bo;

/**
 * The account sign-in reply: the same token and profile as LoginRes.
 */
public final class AccountLoginRes extends LoginRes {
}
