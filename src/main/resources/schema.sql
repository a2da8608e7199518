CREATE TABLE payment (
    id VARCHAR(64) PRIMARY KEY,
    amount DECIMAL(18,2),
    remark VARCHAR(200)
);
