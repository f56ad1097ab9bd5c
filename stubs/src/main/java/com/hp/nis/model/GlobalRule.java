// Stand-in for the host model class GlobalRule, kept in the store as table globalruletable.
package com.hp.nis.model;


public class GlobalRule extends AccessPolicyRule
{
}
