package com.ap.greenpole.usermodule.service;

import com.ap.greenpole.usermodule.model.RequestApproval;
import com.ap.greenpole.usermodule.repository.RequestApprovalRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RequestApprovalService extends BaseRepoService<RequestApproval> {
    @Autowired
    RequestApprovalRepository requestApprovalRepository;

    @Autowired
    public RequestApprovalService(RequestApprovalRepository requestApprovalRepository) {
        super(requestApprovalRepository);
    }

    public RequestApproval.ListResponse getAll(String type, Long status, Integer offset, Integer limit) {
        return new RequestApproval.ListResponse(requestApprovalRepository.count(type, status),
                requestApprovalRepository.findAll(type, status, offset, limit));
    }
}
