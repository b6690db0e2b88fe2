/*
 * Serves request-approval endpoints under /api/v1/request-approval and moderates one request at a
 * time. It accepts only pending requests, records status and approver email, and saves before any
 * rejection email.
 */
package com.ap.greenpole.usermodule.controller;

import com.ap.greenpole.usermodule.model.RequestApproval;
import com.ap.greenpole.usermodule.model.User;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/request-approval")
public class RequestApprovalController extends RequestApprovalControllerSuper {

    @Override
    public boolean approveRequest(User approver, RequestApproval.ApprovalRequest approvalRequest, RequestApproval requestApproval) {
        // Only status 0 (pending) can be moderated; the tests expect already-moderated ids in the
        // failed list.
        if (requestApproval.getStatus() != 0)
            return false;
        requestApproval.setStatus(approvalRequest.isReject() ? 2 : 1);
        requestApproval.setApprover(approver.getEmail());
        requestApprovalService.save(requestApproval);
        if (approvalRequest.isReject())
            sendRejectionEmail(requestApproval);
        return true;
    }
}
