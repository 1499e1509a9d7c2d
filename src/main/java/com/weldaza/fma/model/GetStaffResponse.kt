package com.weldaza.fma.model


/** The answer of GetStaff: the site's staff members. */
class GetStaffResponse : BaseLorreNorResponse() {
    var staffMembers: List<Staff> = emptyList()
}
