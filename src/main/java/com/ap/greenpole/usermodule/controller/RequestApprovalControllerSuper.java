/*
 * Exposes approval-request endpoints: three listing variants that call
 * RequestApprovalService.getAll with offset/limit paging, lookup and delete by id, and a bulk
 * approval action. The approval endpoint resolves the caller from the Authorization header through
 * UserService. It then passes each requested id, with the caller and the request body, to the
 * approveRequest hook and sorts the ids into success and failed lists. approveRequest and
 * sendRejectionEmail are overridable hooks with default bodies. Each endpoint carries a
 * PreAuthorizePermission name.
 */
package com.ap.greenpole.usermodule.controller;

import com.ap.greenpole.usermodule.annotation.PreAuthorizePermission;
import com.ap.greenpole.usermodule.model.GenericResponse;
import com.ap.greenpole.usermodule.model.RequestApproval;
import com.ap.greenpole.usermodule.model.User;
import com.ap.greenpole.usermodule.service.RequestApprovalService;
import com.ap.greenpole.usermodule.service.UserService;

import java.util.Optional;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

public class RequestApprovalControllerSuper {

    /**
     * Field-injected; the source of all approval-request lookups, listings and deletes.
     */
    @Autowired
    RequestApprovalService requestApprovalService;

    /**
     * Used only by approve, to turn the Authorization header into a member.
     */
    @Autowired
    UserService userService;

    /**
     * Decides one request: true files its id under success, false under failed. The base always
     * returns false, so without an override every found id is reported as failed. Any exception
     * thrown here escapes approve and stops the remaining ids.
     */
    public boolean approveRequest(User approver, RequestApproval.ApprovalRequest approvalRequest, RequestApproval requestApproval) throws Exception{
        return false;
    }

    /**
     * Empty in the base class; a subclass may override it.
     */
    public void sendRejectionEmail(RequestApproval requestApproval) {
    }

    /**
     * Unfiltered listing: type, status, offset and limit go to the four-argument getAll. The
     * service's ListResponse is returned as the body itself, not inside a GenericResponse. When
     * omitted, status defaults to 0, offset to 0 and limit to 20.
     */
    @PreAuthorizePermission("PERMISSION_VIEW_APPROVAL_REQUEST")
    @RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> getAll(
            @RequestParam(required = false, defaultValue = "") String type,
            @RequestParam(required = false, defaultValue = "0") Long status,
            @RequestParam(required = false, defaultValue = "0") Integer offset,
            @RequestParam(required = false, defaultValue = "20") Integer limit
    ) {
        final RequestApproval.ListResponse entities = requestApprovalService.getAll(type, status, offset, limit);
        return new ResponseEntity<>(entities, HttpStatus.OK);
    }

    /**
     * Search variant: passes queryBy and query, with an empty date, to the seven-argument getAll.
     */
    @PreAuthorizePermission("PERMISSION_VIEW_APPROVAL_REQUEST")
    @RequestMapping(value = "/search", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> getAllSearch(
            @RequestParam(required = false, defaultValue = "") String type,
            @RequestParam(required = false, defaultValue = "0") Long status,
            @RequestParam(required = false, defaultValue = "") String queryBy,
            @RequestParam(required = false, defaultValue = "") String query,
            @RequestParam(required = false, defaultValue = "0") Integer offset,
            @RequestParam(required = false, defaultValue = "20") Integer limit
    ) {
        final RequestApproval.ListResponse entities = requestApprovalService.getAll(type, status, queryBy, query, "", offset, limit);
        return new ResponseEntity<>(entities, HttpStatus.OK);
    }

    /**
     * Date-filter variant: makes the same seven-argument call with empty queryBy and query. An
     * omitted date falls back to a fixed default string rather than being left empty.
     */
    @PreAuthorizePermission("PERMISSION_VIEW_APPROVAL_REQUEST")
    @RequestMapping(value = "/filter", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> getAllFilter(
            @RequestParam(required = false, defaultValue = "") String type,
            @RequestParam(required = false, defaultValue = "0") Long status,
            @RequestParam(required = false, defaultValue = "2021-03-01") String date,
            @RequestParam(required = false, defaultValue = "0") Integer offset,
            @RequestParam(required = false, defaultValue = "20") Integer limit
    ) {
        final RequestApproval.ListResponse entities = requestApprovalService.getAll(type, status, "", "", date, offset, limit);
        return new ResponseEntity<>(entities, HttpStatus.OK);
    }

    @PreAuthorizePermission("PERMISSION_VIEW_APPROVAL_REQUEST")
    @RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> getById(@PathVariable ("id") long entityId) {

        final Optional<RequestApproval> entityResult = requestApprovalService.getById(entityId);

        if (!entityResult.isPresent())
            return new ResponseEntity<>(new GenericResponse<>("01", "No requestApproval with the specified id found", ""), HttpStatus.NOT_FOUND);

        // A found entity is returned bare, while the not-found case is wrapped in GenericResponse
        // with code "01".
        return new ResponseEntity<>(entityResult.get(), HttpStatus.OK);
    }

    @PreAuthorizePermission("PERMISSION_APPROVE_APPROVAL_REQUEST")
    @RequestMapping(value = "/approval", method = RequestMethod.POST, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> approve(@RequestHeader("Authorization") String authorization,
             @Valid @RequestBody RequestApproval.ApprovalRequest approvalRequest) throws Exception {

        // The email is taken from the header and then matched to a member; an unknown email gets
        // HTTP 401.
        Optional<User> user = userService.getMemberByEmail(userService.emailFromAuthorization(authorization));

        if (!user.isPresent())
            return new ResponseEntity<>(new GenericResponse<>("00", "The authorization is not valid", ""), HttpStatus.UNAUTHORIZED);

        RequestApproval.ApprovalRequestResponse approvalRequestResponse = new RequestApproval.ApprovalRequestResponse();

        // Each id is handled on its own, and a duplicate id is processed again. For ids [3, 7],
        // where 3 does not exist and the hook approves 7, failed holds 3 with a reason and success
        // holds 7 with no reason.
        for (Integer id : approvalRequest.getRequestIds()) {
            RequestApproval.ApprovalRequestStatus approvalRequestStatus = new RequestApproval.ApprovalRequestStatus();
            Optional<RequestApproval> entityResult = requestApprovalService.getById(id);
            // The id is set before branching so that entries in both lists carry it.
            approvalRequestStatus.setId(id);
            if (!entityResult.isPresent()) {
                approvalRequestStatus.setReason("No request with the id '"+id+"' found");
                approvalRequestResponse.getFailed().add(approvalRequestStatus);
            } else {
                if (approveRequest(user.get(), approvalRequest, entityResult.get())) {
                    approvalRequestResponse.getSuccess().add(approvalRequestStatus);
                } else {
                    approvalRequestStatus.setReason("Failed to approve the request with id '"+id+"'");
                    approvalRequestResponse.getFailed().add(approvalRequestStatus);
                }
            }
        }

        // Returns HTTP 200 with code "00" even when every id failed, so callers must inspect the
        // failed list.
        return new ResponseEntity<>(new GenericResponse<>("00", "Successfully moderated the request approvals", approvalRequestResponse), HttpStatus.OK);
    }

    @PreAuthorizePermission("PERMISSION_DELETE_APPROVAL_REQUEST")
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE, produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<?> delete(@PathVariable ("id") long entityId) {

        // Fetched first so that a missing id yields 404 and the deleted entity can be returned in
        // the body.
        final Optional<RequestApproval> entityResult = requestApprovalService.getById(entityId);

        if (!entityResult.isPresent())
            return new ResponseEntity<>(new GenericResponse<>("01", "No requestApproval with the specified id found", ""), HttpStatus.NOT_FOUND);

        requestApprovalService.delete(entityId);

        return new ResponseEntity<>(new GenericResponse<>("00", "Successfully deleted the requestApproval", entityResult.get()), HttpStatus.OK);
    }
}
