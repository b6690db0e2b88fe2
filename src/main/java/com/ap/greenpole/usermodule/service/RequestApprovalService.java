/*
 * Lists and saves approval requests. The lookup, save and delete methods come from
 * BaseRepoService. Each listing builds a ListResponse from two queries: a count over every match
 * and one page in id order.
 */
package com.ap.greenpole.usermodule.service;

import com.ap.greenpole.usermodule.model.RequestApproval;
import com.ap.greenpole.usermodule.repository.RequestApprovalRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RequestApprovalService extends BaseRepoService<RequestApproval> {
    /**
     * The same bean as the one handed to super, kept with its own type so the custom count and
     * findAll queries can be called.
     */
    @Autowired
    RequestApprovalRepository requestApprovalRepository;

    @Autowired
    public RequestApprovalService(RequestApprovalRepository requestApprovalRepository) {
        super(requestApprovalRepository);
    }

    /**
     * Empty queryBy, query and date strings make those filters match every row, so only type,
     * status and paging apply.
     */
    public RequestApproval.ListResponse getAll(String type, Long status, Integer offset, Integer limit) {
        return getAll(type, status, "", "", "", offset, limit);
    }

    // queryBy names the field that query is searched in; date (yyyy-MM-dd) keeps the requests created on that day
    public RequestApproval.ListResponse getAll(String type, Long status, String queryBy, String query, String date,
                                               Integer offset, Integer limit) {
        // The count and the page are separate queries, so a row written between them can make the
        // total and the page disagree.
        return new RequestApproval.ListResponse(requestApprovalRepository.count(type, status, queryBy, query, date),
                requestApprovalRepository.findAll(type, status, queryBy, query, date, offset, limit));
    }
}
