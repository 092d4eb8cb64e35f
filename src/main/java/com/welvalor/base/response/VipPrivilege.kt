/*
 * The privileges of a membership.
 */
package com.welvalor.base.response

import com.welvalor.base.bean.Privilege

class VipPrivilege : ArrayList<Privilege>()
