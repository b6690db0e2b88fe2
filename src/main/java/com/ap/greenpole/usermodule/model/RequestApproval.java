/*
 * Maps a row of request_approval and holds the request and response shapes used to list and
 * moderate such rows. ApprovalRequest is the moderation body: a non-empty id list plus a reject
 * flag. ApprovalRequestStatus and ApprovalRequestResponse report each id as a success or a
 * failure, with an optional reason. ListResponse pairs the full match count with one page of rows.
 */
package com.ap.greenpole.usermodule.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;

@Entity
@Table(name = "request_approval")
public class RequestApproval {

    /**
     * Assigned by the database on insert, so a new entity has 0 until it is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    long id;

    /**
     * Free text that the repository search matches by substring, for example "create" matches
     * "create-user".
     */
    @Column(name = "type")
    String type;

    // 0 pending, 1 approved, 2 rejected
    @Column(name = "status")
    long status;

    // email of the user who moderated the request
    @Column(name = "approver")
    String approver;

    /**
     * May be null; the search treats a null date as an empty string.
     */
    @Column(name = "date_created")
    Date dateCreated;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public static class ApprovalRequest {

        @NotEmpty
        List<Integer> requestIds;

        // false approves the requests, true rejects them
        boolean reject;

        public List<Integer> getRequestIds() {
            return requestIds;
        }

        public boolean isReject() {
            return reject;
        }
    }

    /**
     * The outcome for one requested id; reason can explain a failure.
     */
    public static class ApprovalRequestStatus {

        long id;

        String reason;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * Both lists start empty, so a reply always serializes them as arrays, never as null.
     */
    public static class ApprovalRequestResponse {

        List<ApprovalRequestStatus> success = new ArrayList<>();

        List<ApprovalRequestStatus> failed = new ArrayList<>();

        public List<ApprovalRequestStatus> getSuccess() {
            return success;
        }

        public List<ApprovalRequestStatus> getFailed() {
            return failed;
        }
    }

    /**
     * total counts every matching row regardless of offset and limit, while data holds only the
     * requested page; for example, 3 matches with limit 1 gives total 3 and one row.
     */
    public static class ListResponse {

        long total;

        List<RequestApproval> data;

        public ListResponse(long total, List<RequestApproval> data) {
            this.total = total;
            this.data = data;
        }

        public long getTotal() {
            return total;
        }

        public List<RequestApproval> getData() {
            return data;
        }
    }
}
