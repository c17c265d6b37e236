/*
 * Copies Address trees into new Address objects, with scalar fields copied by Copys and the parent
 * and child links rebuilt by recursion. The list form copies each element through the single form.
 * The excludes passed in decide how far links are followed, so a copy climbs the whole parent
 * chain but takes only one level of children.
 */
package ralbero.member.service.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import ralbero.member.model.common.Address;
import ralbero.utils.Lang;
import ralbero.utils.lang.Copys;

@Component
@Transactional(readOnly = true)
public class AddressService {

    public static void addressCpy(List<Address> fromList, List<Address> toList, String... excludes) {

        if (toList == null)
            toList = new ArrayList<>();

        if (Lang.isEmpty(fromList))
            return;

        for (Address from : fromList) {
            Address to = new Address();
            addressCpy(from, to, excludes);
            toList.add(to);
        }
    }

    public static void addressCpy(Address from, Address to, String... excludes) {

        List<String> excludeFelids = null;

        if (excludes == null) {
            excludeFelids = new ArrayList<>();
        } else {
            excludeFelids = Arrays.asList(excludes);
        }

        Copys.create().from(from).excludes("parent", "child").to(to).clear();

        if (!excludeFelids.contains("parent")) {

            if (!Lang.isEmpty(from.getParent())) {
                Address p = new Address();
                // Excluding only child lets the parent's own parent be copied too, so the chain is
                // followed up to the root while siblings are left out.
                addressCpy(from.getParent(), p, "child");
                to.setParent(p);
            }
        }

        if (!excludeFelids.contains("child")) {
            if (!Lang.isEmpty(from.getChild())) {
                List<Address> cl = new ArrayList<>();
                for (Address a : from.getChild()) {
                    Address c = new Address();
                    // Both links are excluded for children, so grandchildren and the child's link
                    // back are not copied.
                    addressCpy(a, c, "parent", "child");
                    cl.add(c);
                }
                to.setChild(cl);
            }
        }

    }
}
